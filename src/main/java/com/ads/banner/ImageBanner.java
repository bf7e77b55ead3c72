/*
 * Shows one ad inside a WebView and turns touches on it into ad clicks. The constructor sets up
 * the WebView, then either builds HTML from a RemoteConfig (chosen by its version and mode) or
 * loads its redirect URL directly. A WebViewClient reports the page's load or error exactly once,
 * through loadReported, a Handler message and the ad view's MessageHandler. A press-down either
 * arms clickPending, so the next link navigation goes to openUrl, or, for version-0 ads, acts on
 * the ad type at once; openUrl and finishClick then fire click tracking. fetchBannerData requests
 * the URL stored at a given index of the ad data on a background thread, and every literal text is
 * produced by decode over STRING_DATA.
 */
package com.ads.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;

/**
 * A WebView that owns its ad data and click state; construction does all loading, and a failure
 * there is rethrown to the caller.
 */
final class ImageBanner extends WebView {

	/**
	 * Packed input for decode. Each text is read as a run of byte deltas starting just past a
	 * given offset, so the array must extend past offset plus length plus five for every call.
	 */
	private static final byte[] STRING_DATA = {63, -22, 15, -50, -44, 1, 4, -2, 83, -78, 13, 1, -17, 4, 1, 14, 2, 69, -86, 16,
            0, -2, 8, 70, -75, 12, -13, 12, -4, -4, 8, 72, -65, 2, -12, 1, 10, -12, 57, 27, -30, -12, 1, 10, -12, 83,
            -34, 1, 36, -32, -34, -14, 70, 1, 1, 1, 1, -3, -2, -34, 69, -72, -4, 79, -83, 16, -13, 0, 85, -76, -1, 12,
            0, 56, 15, -50, -17, -8, 11, -4, -4, 8, 72, -72, 3, -6, 0, -2, 14, 2, 55, 14, -68, 17, 39, 3, -55, 3, 53, 3,
            -55, 17, 39, 3, -41, -8, 2, -5, 85, -82, 11, -16, 22, 41, 12, 19, -66, -11, 4, -2, -2, 54, 23, 14, -50, 37,
            3, -37, -15, 53, 3, 14, -54, -8, 2, -5, 55, -48, 9, -14, 20, 66, -77, 14, -11, 9, 41, 23, -78, 14, 5, -17,
            8, 2, -2, -1, 78, 8, -66, -11, 2, -5, 16, -8, -5, 56, 23, -79, 15, 6, -15, 13, 44, -38, 0, -16, 14, 7, -1,
            57, -73, 15, 6, -15, 13, 61, 13, -72, -4, 6, -10, 12, 9, -10, 64, -69, 17, 3, -10, 8, 41, 13, 4, -1, 10,
            -22, 53, -18, 2, -4, -8, 14, 3, -16, 85, -84, 4, 7, 77, -72, -9, 84, -77, -6, 10, 1, 51, 27, -43, -11, 8, 2,
            47, 3, -43, 4, 5, -2, 39, 3, -54, 0, -4, 14, 8, 40, 21, 11, -90, 15, 13, -16, 12, -1, -4, 53, 11, -10, -65,
            66, 14, -67, 0, -4, 14, 8, 40, 3, 14, -56, 4, 5, -2, 39, 3, -37, -12, 12, -20, 90, -82, 0, -4, 14, 8, 41,
            23, -58, 2, -1, -7, 5, -10, 4, -5, 8, 11, 56, -53, -11, 4, -2, -2, 57, 27, -44, 1, 4, -2, 83, -72, -3, -2,
            -1, 14, -13, 1, 11, -5, -3, 6, 53, 27, -43, -11, 8, 2, 47, 3, -43, 4, 5, -2, 39, 3, -54, 0, -4, 14, 8, 40,
            21, 11, -90, 15, 13, -16, 12, -1, -4, 53, 11, -10, -52, 16, -2, 1, -4, -4, 8, 46, 11, -10, -65, 66, 14, -67,
            0, -4, 14, 8, 40, 3, 14, -56, 4, 5, -2, 39, 3, -37, -12, 12, -20, 60, 13, -52, 4, 7, 19, 27, -54, 0, -4, 14,
            8, 40, 21, -80, 15, 13, -16, 12, -1, -4, 53, 11, -63, -7, 62, 28, -79, 16, -2, 1, -4, -4, 8, 46, 11, -63,
            -7, 62, -65, 66, 14, -67, 0, -4, 14, 8, 40, 53, 2, -1, 1, -55, 17, 39, 3, -41, -8, 2, -5, 85, -66, -11, 4,
            -2, -2, 54, 23, 21, -22, 53, 16, -18, 5, 70, -56, -11, 8, 2, 2, 15, 26, -10, 16, -18, 5, -17, -8, 11, -4,
            -4, 8, 72, -65, 2, -12, 1, 10, -12, 83, -68, -16, 18, -8, -5, 59, 27, -22, 3, 14, -68, 17, 39, 3, -86, 15,
            6, -15, 13, 44, 28, -34, 69, -72, -4, 79, -83, 16, -13, 0, 85, -76, -1, 12, 0, 56, -48, 18, -8, -5, 85, -84,
            4, 7, 77, -77, -6, 10, 1, 2, -1, -9, 28, -86, 15, 6, -15, 13, 47, 27, 14, -50, -12, 12, -20, 60, 3, 14, -56,
            -11, 8, 2, 47, -22, -8, -36, -7, 22, -10, 4, 6, 69, -64, -2, 69, -83, -4, 10, 12, 70, -69, -8, -2, 83, -65,
            2, -12, 1, 10, -12, 83, -64, -2, 55, -32, -4, 85, -64, 0, -9, 8, 70, -83, 6, 80, -81, 14, 2, -4, -8, 14, 3,
            -16, 59, 27, -48, 9, -14, 20, 66, -66, -4, 8, -16, 0, 15, -14, 56, 23, -45, 2, 15, 26, -10, 18, -22, 53,
            -58, -7, -8, 3, -4, 3, 12, 10, -21, 4, 7, 48, -18, 2, -4, -8, 14, 3, -16, 85, -84, 4, 7, 51, 27, -44, 1, 4,
            -2, 83, -81, 14, -10, 2, -2, -1, 12, -4, 8, 72, -72, -9, 84, -78, 10, 1, 57, -12, -14, -44, 1, 4, -2, 83,
            -86, 16, 0, -2, 8, 70, -82, 15, -8, 11, -4, -4, 8, 72, -66, -8, 4, 7, -7, 15, -14, 41, -20, -23, 21, -12,
            31, -36, 10, 12, 21, -22, 3, -55, 20, 0, -9, 8, 40, 3, -55, 3, 53, -30, -12, 1, 10, -12, 83, -84, 4, 7, 77,
            -32, -34, -14, 70, 1, 1, 1, 1, -44, 1, 4, -2, 83, -86, 16, 0, -2, 8, 70, -82, 15, -8, 11, -4, -4, 8, 72,
            -65, 2, -12, 1, 10, -12, 83, -72, -3, -2, 14, -54, -8, 2, -5, 55, 3, 14, -68, 17, 39, 3, 14, -68, 3, 53,
            -18, 2, -4, -8, 14, 3, -16, 12, -4, 8, 42, 1, 31, -30, -12, 1, 10, -12, 83, -34, -9, 46, -32, -34, -14, 70,
            1, 1, 1, 1, -28, 7, 77, -72, -9, 84, -77, -6, 10, 1, -55, 17, 69, -81, 4, -7, 5, 4, 16, -12, 50, 23, -10,
            12, 8, -64, -10, 4, 3, -6, 50, 23, -59, -1, -8, -5, 16, -12, 76, -22, 3, -44, -3, 7, 72, -64, -10, -7, 56,
            23, -65, 7, -11, 2, 72, 8, -82, 0, -4, 14, 8, 41, 23, -72, 16, -2, 1, -4, -4, 8, 46, 27, -17, 12, 8, -82, 2,
            16, 39, 23, 28, -71, 4, -3, 3, 0, -11, 59, 27, -48, 18, -8, -5, 59, 27, -44, 1, 4, -2, 83, -78, 13, 1, -17,
            4, 1, 14, 2, 69, -86, 16, 0, -2, 8, 70, -71, 8, -12, 11, -7, 4, -4, 8, 72, -66, -8, 4, 7, -7, 3, -71, 4, -3,
            3, 0, -11, 56, 28, -44, -3, 7, 72, -82, 2, 16, 39, 28, -22, 3, -37, 37, -39, -4, -12, 87, -82, 0, -4, 14, 8,
            41, 23, -58, 2, -1, -7, 5, -10, 4, -5, 8, 11, 56, -53, -11, 4, -2, -2, 57, 27, -43, -11, 8, 2, 47, 3, -43,
            4, 5, -2, 39, 53, -49, 14, -56, 4, 5, -2, 39, 3, -37, -12, 12, -20, 60, 2, -19, 14, -56, 4, 5, -2, 39, 3,
            -37, -12, 12, -20, 60, 53, 14, -68, 20, 0, -9, 8, 40, 3, 14, -52, -4, -12, 57};
	/**
	 * Only read, masked with a constant, to form some decode arguments. Because it is static and
	 * not final, changing it would change those decoded texts for every instance.
	 */
	private static int decoderSeed = 99;

	private AdView adView;
	private AdViewBase.AnimationDrawListener animationListener;
	private MessageHandler adListener;
	private RemoteConfig adData;
	/**
	 * Set on press-down for template ads and cleared at the start of openUrl, so one touch opens
	 * at most one link.
	 */
	private boolean clickPending;
	/**
	 * Set by the first of onReceivedError or onPageFinished, so each ad reports only one load
	 * outcome.
	 */
	private boolean loadReported;
	private boolean testMode;

	@SuppressLint("SetJavaScriptEnabled")
	public ImageBanner(final Context context, int width, int height, final Handler loadingListener, RemoteConfig ad, AdViewBase.AnimationDrawListener animationListener, boolean testMode, AdView adView) throws Exception {
		super(context);
		
		try {
			// The fields are assigned before any WebView setup, so the catch block's
			// fetchBannerData can already read testMode and adData.
			this.adListener =  adView.messageHandler;
			this.testMode = testMode;
			this.animationListener = animationListener;
			this.adView = adView;
			this.adData = ad;
			
			setVerticalScrollBarEnabled(false);
			setHorizontalScrollBarEnabled(false);

			final WebSettings webSettings = getSettings();
			// JavaScript is needed by the ad markup, while file and content access stay off
			// because pages are loaded from strings or the redirect URL.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setUseWideViewPort(false);

			webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
			webSettings.setAllowFileAccess(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webSettings.setAllowContentAccess(false);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				webSettings.setAllowFileAccessFromFileURLs(false);
				webSettings.setAllowUniversalAccessFromFileURLs(false);
			}
			// Any Throwable is swallowed, including an error from a platform that lacks
			// setPluginState, so setup continues.
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					webSettings.setPluginState(WebSettings.PluginState.ON);
				}
			} catch (Throwable e) {}
			
			// A transparent background lets the host layout show wherever the ad markup leaves the
			// page uncovered.
			setBackgroundColor(Color.TRANSPARENT);

			setWebViewClient(new WebViewClient() {
				public void onLoadResource(WebView view, String url) {
					// Only a load of the touched link is a click; the page's images and scripts are not.
					if (clickPending && !url.equals(adData.getRedirectUrl()) && url.equals(getHitTestResult().getExtra())) {
						openUrl(url);
						stopLoading();
					} else {
						super.onLoadResource(view, url);
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true always keeps the WebView from navigating on its own: an armed
					// click goes out through openUrl, and anything else, including the redirect
					// URL itself, is reloaded in place.
					if (clickPending && !url.equals(adData.getRedirectUrl())) {
						openUrl(url);
					} else {
						view.loadUrl(url);
					}
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// Setting loadReported here makes a later onPageFinished for the same failed
					// page return early, so no success is reported after an error.
					super.onReceivedError(view, errorCode, description, failingUrl);
					loadReported = true;
					// Requests the URL held at index 89 of the ad data, then sends message 8 to
					// the loading handler when one was given.
					fetchBannerData(89);
					if(loadingListener!=null){
						loadingListener.sendEmptyMessage(8);
						Logger.entry();
					}
					adListener.onAdError(description);
				}


				public void onPageFinished(WebView view, String url) {
					// One ad reports one outcome: a failed load or a page that loads on is not loaded again.
					if (loadReported) {
						return;
					}
					loadReported = true;
					if(loadingListener!=null){
						// Message 0 marks success to the loading handler, and index 14 of the ad
						// data is requested before the impression URLs are fired.
						loadingListener.sendEmptyMessage(0);
					}
					fetchBannerData(14);
					try {
						if(adData.getImpressionUrls()!=null && adData.getImpressionUrls().length>0){
							// Impression URLs are fetched on their own thread so the UI thread is
							// not blocked. The list is then passed to clearImpressionUrls, and any
							// failure is only logged, so onAdLoadedListener still runs.
							HttpFetchTask task = new HttpFetchTask(DeviceUtils.getSimCountry(), adData.getImpressionUrls());
							new Thread(task, decode(STRING_DATA[78], -STRING_DATA[353], STRING_DATA[5])).start();
							adData.clearImpressionUrls(null);
						}
					} catch (Exception e) {
						Logger.warnThrowable(decode(STRING_DATA[232], 741, STRING_DATA[410]), e);
					}
					Logger.entry();
					adListener.onAdLoadedListener();
				}
			});
			
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                	// Only on API 11 and later: looks up a public method by a decoded name taking
                	// an int and a Paint, and invokes it with 1 and null. A missing method is
                	// ignored silently, and other failures are printed without stopping setup.
                	getClass().getMethod(decode(STRING_DATA[5], STRING_DATA[5] | 0x2ba, STRING_DATA[36]), int.class, Paint.class).invoke(this, 1, null);
                } catch (NoSuchMethodException e) {
                } catch (IllegalArgumentException e) {
                	e.printStackTrace();
                } catch (IllegalAccessException e) {
                	e.printStackTrace();
                } catch (InvocationTargetException e) {
                	e.printStackTrace();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
			
			// The size comes from the adView, not from the width and height arguments; those two
			// only appear inside the generated markup of the non-template branches.
			setLayoutParams(new FrameLayout.LayoutParams(this.adView.getAdWidth(), this.adView.getAdHeight()));
			
	        // A version above zero selects a template here and also makes dispatchTouchEvent treat
	        // touches as link clicks rather than acting on the ad type.
	        int templateId = ad.getVersion();
	        if(templateId>0){
	        	StringBuilder webPage = new StringBuilder();
	        	switch (templateId) {
				case 1: // template 1
					
					// Templates 1 and 3 build identical markup: four fixed pieces, an opening
					// fragment, the redirect URL, then the closing fragment.
					webPage.append(decode(STRING_DATA[73], 996, STRING_DATA[78]))
						.append(decode(STRING_DATA[73], 604, STRING_DATA[246]))
						.append(decode(STRING_DATA[73], 132, STRING_DATA[17]))
						.append(decode(STRING_DATA[73], 386, STRING_DATA[113]))
						.append(decode(STRING_DATA[73], STRING_DATA[73] | 0x3c7, STRING_DATA[25]))
						.append(adData.getRedirectUrl())
						.append(decode(STRING_DATA[73], 539, STRING_DATA[25]));

					// The base URL and history URL are null. The mime type and encoding are
					// decoded texts, and the same encoding text is reused as the charset for
					// URLEncoder in openUrl.
					loadDataWithBaseURL(null, webPage.toString(), decode(STRING_DATA[20], STRING_DATA[20] | 0x1c2, STRING_DATA[177]), decode(STRING_DATA[711], 458, STRING_DATA[84]), null);
					break;
					
				case 2: // template 2
					// Unlike template 1, the redirect URL is joined between the fourth fixed piece
					// and a different fragment before the closing fragment is appended.
					webPage.append(decode(STRING_DATA[73], 996, STRING_DATA[78]))
					.append(decode(STRING_DATA[73], 604, STRING_DATA[246]))
					.append(decode(STRING_DATA[73], 132, STRING_DATA[17]))
					.append(decode(STRING_DATA[73], 386, STRING_DATA[113])+(adData.getRedirectUrl())+(decode(106, 1008, STRING_DATA[25])))
					.append(decode(STRING_DATA[73], 539, STRING_DATA[25]));

					loadDataWithBaseURL(null, webPage.toString(), decode(STRING_DATA[20], STRING_DATA[20] | 0x1c2, STRING_DATA[177]), decode(STRING_DATA[711], 458, STRING_DATA[84]), null);
					
					break;
					
				case 3: // template 3
					
					webPage.append(decode(STRING_DATA[73], 996, STRING_DATA[78]))
					.append(decode(STRING_DATA[73], 604, STRING_DATA[246]))
					.append(decode(STRING_DATA[73], 132, STRING_DATA[17]))
					.append(decode(STRING_DATA[73], 386, STRING_DATA[113]))
					.append(decode(STRING_DATA[73], STRING_DATA[73] | 0x3c7, STRING_DATA[25]))
					.append(adData.getRedirectUrl())
					.append(decode(STRING_DATA[73], 539, STRING_DATA[25]));

					loadDataWithBaseURL(null, webPage.toString(), decode(STRING_DATA[20], STRING_DATA[20] | 0x1c2, STRING_DATA[177]), decode(STRING_DATA[711], 458, STRING_DATA[84]), null);
					
					break;
					
				case 4: // template 4
					// A null or empty redirect URL throws here; the outer catch logs it, requests
					// index 89 and rethrows, so the constructor fails.
					if(adData.getRedirectUrl()==null || adData.getRedirectUrl().isEmpty()){
						
						throw new NullPointerException(decode(STRING_DATA[711], 816, STRING_DATA[138]));
					}else{
						loadUrl(adData.getRedirectUrl());
					}
					
					break;
	
				default: //default template
					// An unknown version builds only one fixed piece followed by the redirect URL,
					// with no opening or closing fragments.
					webPage.append(decode(STRING_DATA[73], 386, STRING_DATA[113]))
					.append(adData.getRedirectUrl());

					loadDataWithBaseURL(null, webPage.toString(), decode(STRING_DATA[20], STRING_DATA[20] | 0x1c2, STRING_DATA[177]), decode(STRING_DATA[711], 458, STRING_DATA[84]), null);
					break;
				}
	        }else if(adData.getMode().equals(decode(STRING_DATA[20], STRING_DATA[20] | 0x1ce, STRING_DATA[16]))){
	        	String metaViewPort = decode(STRING_DATA[73], 223, STRING_DATA[859])+adData.getBackgroundUrl()+decode(STRING_DATA[38], STRING_DATA[38] | 0x186, STRING_DATA[16]);
	        	String style = decode(STRING_DATA[73], 967, STRING_DATA[410])+adData.getBackgroundUrl()+decode(STRING_DATA[38], 531, STRING_DATA[177])+width+decode(STRING_DATA[38], 896, STRING_DATA[22])+height+decode(STRING_DATA[38], 710, STRING_DATA[25]);
	        	String title = decode(STRING_DATA[73], STRING_DATA[73] | 0x302, STRING_DATA[17])+adData.getTitle()+decode(STRING_DATA[218], 486, STRING_DATA[150]);
	        	String description = decode(STRING_DATA[73], 431, STRING_DATA[2])+adData.getButtonText()+decode(STRING_DATA[218], 963, STRING_DATA[84])+adData.getBackgroundUrl()+decode(STRING_DATA[73], 118, STRING_DATA[10]);
	        	String backgroundHeader = decode(STRING_DATA[73], -STRING_DATA[18], STRING_DATA[711])+adData.getButtonText()+decode(STRING_DATA[218], 552, STRING_DATA[20])+adData.getExtraData()+decode(STRING_DATA[73], 770, STRING_DATA[2]);
	        	
	        	StringBuilder header = new StringBuilder();
	        	header.append(metaViewPort)
	        		.append(style)
	        		.append(title)
	        		.append(description)
	        		.append(backgroundHeader)
	        		.append(decode(STRING_DATA[73], 1036, STRING_DATA[25]))
	        		.append(decode(STRING_DATA[73], 539, STRING_DATA[25]));
	        	loadDataWithBaseURL(null, header.toString(), decode(STRING_DATA[20], STRING_DATA[20] | 0x1c2, STRING_DATA[177]), decode(STRING_DATA[711], 458, STRING_DATA[84]), null);
	        	
	        } else{
				
				// For every other version-0 ad, the page holds only the title and the height and
				// width values between fixed fragments.
				StringBuilder buffer = new StringBuilder();
				buffer.append(decode(STRING_DATA[73], STRING_DATA[73] | 0x106, STRING_DATA[185]));
				buffer.append(decode(STRING_DATA[73], STRING_DATA[73] | 0x382, STRING_DATA[22]) + adData.getTitle() + decode(-STRING_DATA[109], 945, STRING_DATA[22]) + height + decode(-STRING_DATA[109], 492, STRING_DATA[177]) + width + decode(-STRING_DATA[109], 673, STRING_DATA[5]));
				buffer.append(decode(STRING_DATA[73], 539, STRING_DATA[25]));
				
				loadDataWithBaseURL(null, buffer.toString(), decode(STRING_DATA[20], STRING_DATA[20] | 0x1c2, STRING_DATA[177]), decode(STRING_DATA[711], 458, STRING_DATA[84]), null);
			}
		} catch (Exception e) {
			// Logs the failure, requests index 89, and rethrows, so the caller never keeps a
			// banner that failed to build.
			Logger.warnThrowable(decode(STRING_DATA[232], STRING_DATA[70], STRING_DATA[70] & 0x23), e);
			fetchBannerData(89);
			throw e;
		}
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	
	/**
	 * Synchronized on the banner, the same lock fetchBannerData uses, so a click and a tracking
	 * request are not set up at the same moment.
	 */
	private synchronized void openUrl(String url) {
		
		clickPending = false;
		try {
			// A null or empty target is only logged, and no tracking is fired.
			if (url == null || url.equals("")) {
				Logger.error(decode(-STRING_DATA[46], 202, STRING_DATA[140]));
			} else {
				Logger.info(decode(-STRING_DATA[46], 786, STRING_DATA[25]));
				// In test mode the link opens with no tracking calls at all.
				if (testMode) {
					Logger.entry();
					IntentLauncher.openUrl(getContext(), url);
				} else {
					// Preloaded ads open the target unchanged, and finishClick(true) then requests
					// index 13 on its own.
					if (adData.isPreload()) {
						Logger.entry();
						IntentLauncher.openUrl(getContext(), url);
						finishClick(true);

					} else {
						// Otherwise the URL at index 13 wraps the target: the index 13 URL, a
						// decoded separator, then the URL-encoded target. If index 13 is null or
						// empty, the raw target is used instead. Index 13 is then removed, so it
						// is never also fetched by finishClick.
						String generatedUrl = adData.getUrlAt(13);
						String wrappedUrl = generatedUrl+decode(STRING_DATA[156], 626, STRING_DATA[78])+URLEncoder.encode(url, decode(STRING_DATA[711], 458, STRING_DATA[84]));
						url = ((generatedUrl==null || generatedUrl.equals(""))?url:wrappedUrl);
						Logger.entry();
						IntentLauncher.openUrl(getContext(), url);
						adData.removeUrlAt(13);
						finishClick(false);
					}
				}
			}
		} catch (Exception e) {
			// Errors while opening are logged and reported through index 89; clickPending stays
			// cleared.
			Logger.warnThrowable(decode(-STRING_DATA[173], 583, STRING_DATA[140]), e);
			fetchBannerData(89);
		}
	}
 
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean retval = true;
		
		// Only press-down is treated as a click. Every other action goes to the WebView unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (adData.getVersion() > 0) {
				// Template ads pass the press through, so the page's own link handling reaches
				// shouldOverrideUrlLoading or onLoadResource with clickPending armed.
				clickPending = true;
				retval = super.dispatchTouchEvent(ev);
			} else {
				try {
					/******* redirect based on context ****/
					String type = adData.getAdType();
					// based on type
					if (type.equalsIgnoreCase(decode(STRING_DATA[841], 1021, STRING_DATA[5]))) {
						Logger.info(decode(STRING_DATA[841], 723, STRING_DATA[93]));
						openUrl(adData.getAppId());
					} else if (type.equalsIgnoreCase(decode(STRING_DATA[841], 428, STRING_DATA[16]))) {
						Logger.info(decode(STRING_DATA[841], decoderSeed & 0xbf, STRING_DATA[19]));
						// The other two known types act through IntentLauncher and then call
						// finishClick(true), so index 13 is requested separately.
						IntentLauncher.openLink(getContext(), adData.getHint());
						finishClick(true);
					} else if (type.equalsIgnoreCase(decode(STRING_DATA[841], 528, STRING_DATA[16]))) {
						Logger.info(decode(STRING_DATA[841], 799, STRING_DATA[19]));
						IntentLauncher.shareText(getContext(), adData.getDescription(), adData.getHint());
						finishClick(true);
					} else {
						// An unrecognised type is logged and the press goes to the WebView, so
						// nothing is opened.
						Logger.warn(decode(-STRING_DATA[228], 554, STRING_DATA[410]) + type);
						return super.dispatchTouchEvent(ev);
					}
				} catch (Exception e) {
					// A failure is logged and reported through index 89, and the event still
					// counts as consumed because retval stays true.
					Logger.warnThrowable(decode(STRING_DATA[232], 911, decoderSeed & 0xbd), e);
					fetchBannerData(89);
				}
			}
		}else {
			retval = super.dispatchTouchEvent(ev);
		}
		return retval;
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// The listener is optional; without one, the end of the animation is only handled by the
		// WebView.
		if (animationListener != null) {
			animationListener.onAnimationEnd();
		}
	}

	/**
	 * remove is true when index 13 was not already used to wrap the opened link, so that URL is
	 * requested here instead.
	 */
	private void finishClick(boolean remove) {
		try {
			
			if(remove){
				fetchBannerData(13);
			}
			
			// Click URLs go out on a background thread and the list is then passed to
			// clearClickUrls, mirroring the impression handling in onPageFinished.
			if(adData.getClickUrls()!=null && adData.getClickUrls().length>0){
				HttpFetchTask task = new HttpFetchTask(DeviceUtils.getSimCountry(), adData.getClickUrls());
				new Thread(task, decode(STRING_DATA[93], 553, STRING_DATA[20])).start();
				adData.clearClickUrls(null);
			}
			
			adListener.onAdClickedListener();
			// These are the only writes in this class to the adView's canFetchAd and
			// lastAdfetchedTime, and they happen after every finished click.
			adView.canFetchAd = true;
			adView.lastAdfetchedTime = 0L;
			
		} catch (Exception e) {
			Logger.warnThrowable(decode(STRING_DATA[232], 675, STRING_DATA[122]), e);
		}
	}

	private void fetchBannerData(final int index) {
		// The lock covers only the lookup and the thread start, not the request itself, which runs
		// on the new thread.
		synchronized (ImageBanner.this) {
			if (testMode) {
				Logger.entry();
			}else{
				try {
					HttpTask.init(getContext());
					// Index 89 is skipped for ads that are not enabled, while indexes 13 and 14
					// are still requested.
					if (!adData.isEnabled() && index==89) {
						Logger.entry();
					}else{
						Logger.info(decode(decoderSeed & 0xbd, 465, STRING_DATA[140]));
						final String url = adData.getUrlAt(index);
						Logger.entry();
						if(url == null || url.equals("")){
							Logger.info(decode(STRING_DATA[232], 515, STRING_DATA[25]));
						}else{
							TaskListener listener = new TaskListener() {
								@Override
								public void onTaskComplete(Object data) {
									Logger.info("Banner Data: "+(String) data);
									adData.removeUrlAt(index);
								}

								@Override
								public void launchNewHttpTask() {
									// launchNewHttpTask passes the listener itself to the task, so
									// its onTaskComplete receives the result.
									HttpFetchTask currentRequest = new HttpFetchTask(DeviceUtils.getSimCountry(), url, this);
									new Thread(currentRequest, "ib").start();
								}

							};
							listener.launchNewHttpTask();
						}
					}

				} catch (Exception e) {
					Logger.error(decode(STRING_DATA[232], 300, STRING_DATA[93]) + e.getMessage());
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		// The flag is updated before the superclass call and is only read before KitKat.
		this.isAttached = true;
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		this.isAttached = false;
		super.onDetachedFromWindow();
	}
	
	private boolean isAttached;
	
	
	@SuppressLint("NewApi")
	final boolean isAttached() {
		// From KitKat on, the platform's own attachment state is used; older versions fall back to
		// the flag kept by the two window callbacks.
		return (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)?isAttachedToWindow():isAttached; 
	}

	/**
	 * Decodes an obfuscated string stored in STRING_DATA.
	 */
	private static String decode(int start, int offset, int length) {
		// Produces length plus two bytes. The first byte is 116 minus start, and each later byte
		// is the previous one minus the next array entry plus one, reading from offset plus five
		// onward. For example, length 3 yields five bytes and reads entries offset plus 5 through
		// offset plus 8.
		byte[] data = ImageBanner.STRING_DATA;
		int size = length + 2;
		int value = 116 - start;
		int index = offset + 4;
		byte[] bytes = new byte[size];
		int last = size - 1;
		int position;
		if (data == null) {
			position = 0;
			value = -last + index + 1;
		} else {
			position = 0;
		}
		while (true) {
			index++;
			bytes[position] = (byte) value;
			if (position == last) {
				// The hi-byte constructor with 0 maps each byte to the char of the same unsigned
				// value, and intern returns one shared instance per distinct text.
				return new String(bytes, 0).intern();
			}
			position++;
			value = -data[index] + value + 1;
		}
	}
	
}
