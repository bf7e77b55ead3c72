/*
 * Callback interface: one method signals display, the other passes a boolean opt-in result.
 */
package com.ads.banner;

public interface EulaListener{
	public void showingEula();
	public void optinResult(boolean optin);
}
