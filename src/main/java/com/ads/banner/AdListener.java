/*
 * Callback interface through which the ad code reports loading, caching, showing, clicks,
 * expansion, closing and errors; AdActivity calls onAdShowing, onAdError and onAdClosed.
 */
package com.ads.banner;

public interface AdListener { 
	
	public void onAdLoadedListener();
	 
	public void noAdListener();  
 
	public void onAdExpandedListner();
	
	public void onCloseListener();

	public void onAdShowing();
	
	public void onAdError(String message);
	
	public void onIntegrationError(String message);

	public void onAdLoadingListener();
	
	public void onAdClosed();
	
	public void onAdClickedListener();
	
	public void onAdCached(AdConfig.AdType adKind);

}
