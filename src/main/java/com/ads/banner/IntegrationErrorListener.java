package com.ads.banner;

/**
 * Told of mistakes in the host app's integration, such as an undeclared AdActivity.
 */
interface IntegrationErrorListener {

	void onIntegrationError(String message);
}
