package com.ads.banner;

import android.app.Activity;

/**
 * The base of the SDK's entry point: the ad cache, EULA and call-time preferences of BaseAdCache.
 */
abstract class AdSdkBase extends BaseAdCache {

	protected AdSdkBase(Activity activity) {
		super(activity);
	}
}
