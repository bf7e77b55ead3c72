/*
 * Shows an HTML ad in a Dialog with a transparent window and a centered WebView, and reports what
 * the user does by fetching event URLs. parseResponse must run first: it parses a server JSON
 * reply into static fields (html, size, token, type) and, for some types, starts AdActivity on a
 * new thread. The constructor, given that AdActivity, reads those statics, builds pendingUrls from
 * the token, and loads the html; the dialog is shown only when the page finishes without an error.
 * Touches, page navigations and the JavaScript bridge (close, open, call, sms) dismiss the dialog,
 * start an intent and call handleUrl, which looks up the event's URL and fetches it on a worker
 * thread. Dismissal destroys the WebView and finishes the host activity.
 */
package com.ads.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The dialog registers itself as its own cancel and dismiss listener, so both ways of closing it
 * destroy the WebView or finish the host activity.
 */
final class OverlayAd extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private final String keyPrefix = decodeString(encodedStrings[91], encodedStrings[9], 478);
    /**
     * These three repeat the marker arguments the constructor passes to replacePlaceholder in its
     * first branch.
     */
    private final String keyIdentifier = decodeString(encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x170);
    private final String keyCode = decodeString(encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x148);
    private final String keyTarget = decodeString(encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x147);
    
    /**
     * These three repeat the marker arguments the constructor passes to replacePlaceholder in its
     * second branch.
     */
    private final String keyLocation = decodeString(encodedStrings[192], encodedStrings[17], encodedStrings[17] | 0x1cb);
    private final String keyPayload = decodeString(encodedStrings[192], encodedStrings[17], encodedStrings[17] | 0x2d);
    private final String keyResult = decodeString(encodedStrings[192], encodedStrings[17], -encodedStrings[144]);
    
    /**
     * Same decodeString arguments as the two event names that handleUrl skips while caching is
     * enabled.
     */
    private final String emptyUrl = decodeString(encodedStrings[165], encodedStrings[43], encodedStrings[8]);
    private final String blankUrl = decodeString(encodedStrings[165], encodedStrings[43], encodedStrings[6]);
    /**
     * Created in the constructor and destroyed in onDismiss; the touch listener compares against
     * it.
     */
    private WebView webView;
    /**
     * Written by onReceivedError and read by onPageFinished, which uses it to choose between
     * dismissing and showing.
     */
    private boolean loadFailed = false;
    /**
     * The host AdActivity; most exit paths call finish on it.
     */
    Activity activity;
    // Touch listener on the webView: a touch down on it sets touched, so that
    // later navigations are treated as user clicks.
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            if (view == webView && event.getAction() == MotionEvent.ACTION_DOWN) {
                touched = true;
            }
            // Returning false leaves the event unconsumed, so the WebView still receives the touch
            // and follows links.
            return false;
        }
    };
    /**
     * Only the touch listener sets this, and nothing resets it, so once the ad is touched every
     * later navigation counts as a click.
     */
    private boolean touched = false;
    /**
     * Maps event keys to event URLs built from adToken. The constructor fills it, getPendingUrl
     * reads it, and an entry is removed after its fetch completes.
     */
    private HashMap<String, String> pendingUrls;

    /**
     * Table read by decodeString; each caller picks a slice with the position argument and a
     * length with the length argument.
     */
    private static final byte[] encodedStrings = {36, -66, -94, -69, -16, 6, 9, -23, 2, 5, -52, 20, -3, -12, -5, 10, -7, 0, 77, -74, -6, 77, -80, -8, 16, -14, 5, 10, -25, 62, 25, 18, -7, -5, -4, 16, -23, 2, 5, 2, -21, 2, -5, 1, -2, -13, -6, -9, 20, -12, 2, 4, 0, -5, -4, 16, -23, 2, 5, 57, -4, -8, 16, -14, 5, 10, -25, 25, -21, 10, -8, -9, 13, -6, 6, -5, -4, 16, -23, 2, 5, 57, -3, -5, -4, 16, -23, 2, 5, 57, -2, 14, -20, 3, 68, -58, -13, 6, 0, -40, 16, -14, 5, 10, -25, 88, -86, 2, 5, -8, 56, 25, 0, 13, 24, -12, -13, 1, 62, -52, -14, 9, -15, 2, 5, 4, 53, -53, -17, 2, -9, 3, 13, -14, -2, 18, -20, -2, 1, 13, 4, -17, 11, -2, -46, -1, 2, -4, 81, -88, 14, -5, 2, 3, 68, -69, -6, -11, 2, 3, 10, -25, 15, -6, 6, 70, -69, -6, 7, -12, -4, 7, 70, -66, -4, 53, -1, -1, -1, -1, -1, -13, 25, -3, -4, -35, 17, -1, -3, -15, -1, -36, 67, -74, -6, 77, -85, 14, -15, -2, 83, -78, -3, 10, -2, 54, -46, 77, -70, -14, -1, 2, -4, 81, -80, 11, -1, -19, 2, 12, 0, 67, -88, 14, -2, -4, 6, 68, -84, -2, 18, -18, -3, 10, -6, 6, 70, -48, -40, 16, -14, 5, 10, -25, 88, -34, -36, 53, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -41, 12, 3, -19, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -54, 1, -20, 14, -3, -9, -4, -8, 74, -31, 10, -21, 6, 10, -6, 2, -14, -65, -18, 16, -10, -7, 78, -49, 2, -9, 3, 13, -14, 81, -79, -2, -6, 83, -71, -10, -7, 6, 9, 53, 0, -1, -46, -1, 2, -4, 81, -80, 11, -1, -19, 2, -1, 12, 0, 67, -74, -6, 77, -80, -8, 16, -14, 5, 10, -25, 88, -66, -4, 2, -20, 18, -46, -1, 2, -4, 81, -83, 12, -12, 0, -4, -3, 10, -6, 6, 70, -74, -11, 82, -80, 8, -1, 55, 0, -11, 2, 10, -21, -5, -4, 16, -23, 2, 5, 55, 0, -5, -4, 16, -23, 2, 5, 55, -2, -5, -4, 16, -23, 2, 5, 55, -1, -38, 7, -12, -4, 7, 70, -86, 2, 5, -8, 56, 25, -38, -9, 20, -12, 2, 4, 67, -66, -4, -17, -6, 8, 10, 68, -69, -2, -8, 2, -14, 16, -14, 12, 0, 67, -74, -6, 77, -80, -8, 16, -14, -8, 12, 10, -25, 88, -66, -4, 67, -14, -1, 2, -4, -2, -1, -4, -17, -6, 8, 10, -40, 16, -14, 5, 10, -25, 7, -15, -1, 17, -7, 1, -5, -4, 16, -23, 2, 5, 58, -8, 4, -5, -4, 16, -23, 2, 5, 58, -8, 3, -8, 4, -2, 10, 2, -20, 18, -8, 3, -13, 1, 62, -52, -14, 9, -15, 2, 5, 4, 53, -53, -17, 2, -9, 3, 13, -14, 67, -21, -49, 2, -9, 3, 13, -14, 48, -35, -18, 10, -14, 12, -12, -6};
    /**
     * Used as a bit mask on several decodeString arguments; for example mask & 51 is 33.
     */
    private static int mask = 237;
    /**
     * These statics are written by parseResponse and read by the next constructor, so every
     * instance uses the most recent response. Width and height stay 300 by 250 and type stays
     * empty until a response sets them.
     */
    private static String htmlContent;
    private static int height = 250;
    private static int width = 300;
    private static String adToken;
    private static boolean cacheDisabled = false;
    private static String type = "";
    
    
    /**
     * Any exception in the body, including a null adToken reaching replacePlaceholder, is caught
     * at the end; the catch logs, dismisses and finishes the activity.
     */
    @SuppressLint("SetJavaScriptEnabled")
	public OverlayAd(final AdActivity context) {
        super(context);
        try {
			activity = context;
			pendingUrls = new HashMap<String, String>();

		    // The type picks which four events get URLs. Each value is adToken with its
		    // placeholder replaced by a per-event marker.
		    if (type.equals(decodeString(-encodedStrings[99], encodedStrings[8], mask & 0x380))) {
		    	pendingUrls.put(decodeString(encodedStrings[91], encodedStrings[168], 428), replacePlaceholder(adToken, decodeString( encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x170 )));
		    	pendingUrls.put(decodeString(encodedStrings[91], encodedStrings[168], 436), replacePlaceholder(adToken, decodeString( encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x148)));
		    	pendingUrls.put(decodeString(encodedStrings[91], encodedStrings[168], 458), replacePlaceholder(adToken, decodeString( encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x147 )));
		    	pendingUrls.put(decodeString(encodedStrings[91], encodedStrings[378], encodedStrings[378] | 0x13), replacePlaceholder(adToken, decodeString( encodedStrings[165], encodedStrings[43], encodedStrings[6] )));
		        
				new StringBuilder().append(decodeString(-encodedStrings[99], encodedStrings[219], encodedStrings[219] | 0x190)).append(pendingUrls);
				Logger.noop();
		    } else {
		    	pendingUrls.put(decodeString(encodedStrings[91], encodedStrings[168], 125), replacePlaceholder(adToken, decodeString( encodedStrings[192], encodedStrings[17], encodedStrings[17] | 0x1cb )));
		    	pendingUrls.put(decodeString(encodedStrings[91], encodedStrings[168], mask & 383), replacePlaceholder(adToken, decodeString( encodedStrings[192], encodedStrings[17], encodedStrings[17] | 0x2d)));
		    	pendingUrls.put(decodeString(encodedStrings[91], encodedStrings[168], 117), replacePlaceholder(adToken, decodeString( encodedStrings[192], encodedStrings[17], -encodedStrings[144])));
		    	pendingUrls.put(decodeString(encodedStrings[91], encodedStrings[378], encodedStrings[31]), replacePlaceholder(adToken,decodeString( encodedStrings[165], encodedStrings[43], encodedStrings[8] )));
		        
				new StringBuilder().append(decodeString(51, encodedStrings[142], (mask & 375))).append(pendingUrls);
				Logger.noop();
		    }
            
            
            /*
             * Remove title bar
             */
            requestWindowFeature(Window.FEATURE_NO_TITLE);

			/*
			 * Set window background as transparent
			 */

			getWindow().setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));

			/** disable back button */
			setCancelable(false);

			/** disable cancel on touch outside */
			setCanceledOnTouchOutside(false);
			// Without these registrations, cancelling or dismissing would leave the host activity
			// running.
			setOnCancelListener(this);
			setOnDismissListener(this);

			/*
			 * A relative layout for ad view
			 */
			final RelativeLayout rl = new RelativeLayout(context);
			// Wrap-content and centered, so the layout takes the WebView's fixed pixel size.
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.setLayoutParams(rllp);
			rl.setId(76);

			/*
			 * A webview
			 */
			this.webView = new WebView(context);

			this.webView.setId(54);
			// JavaScript must be on for the ad page to reach the JsBridge methods.
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.setWebChromeClient(new WebChromeClient()); // Enable
																	// JS
																	// alert, etc

			this.webView.setHorizontalScrollBarEnabled(false);
			this.webView.setVerticalScrollBarEnabled(false);
			this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			this.webView.setBackgroundColor(Color.TRANSPARENT);
			this.webView
					.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// This bridge name must match the one passed to removeJavascriptInterface in
			// shouldOverrideUrlLoading, or the bridge stays attached to pages that are not the ad.
			this.webView.addJavascriptInterface(new JsBridge(), decodeString( -encodedStrings[99], encodedStrings[9], encodedStrings[9] | 0x22));
			this.webView.setOnTouchListener(this.touchListener);
			this.webView.getSettings().setAllowFileAccess(false);
			// setAllowContentAccess exists from API 11 and the two file-URL settings from API 16,
			// hence the version guards.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.webView.getSettings().setAllowContentAccess(false);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
				this.webView.getSettings().setAllowUniversalAccessFromFileURLs(
						false);
			}

			/*
			 * Set webview client to listen
			 */
			this.webView.setWebViewClient(new WebViewClient() {
				// Byte table read only by decodeEvent.
				private final byte[] eventBytes = {77, 12, 100, -112, 10, -13, 8, 6, 8, 7, 8, -3, 0, 12, 0, 11};
				private int eventSeed = 254;

				// WebView calls this even after a failed load, so loadFailed picks the branch: on
				// failure the dialog is dismissed and a failure event is reported; on success it
				// is shown and a shown event is reported. A half-loaded page is therefore never on
				// screen.
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					try {
						if (loadFailed) {

							/*
							 * It means error occurred while loading ad
							 */

							Logger.info("Error in loading");

							dismiss();
							// The same three-way type test appears in both branches; the event
							// name it reports differs only by type group.
							if(type.equals(decodeEvent(eventBytes[12] + 1, -(eventBytes[12] + 1), -(eventBytes[12] + 1) & 0x13)) || type.equals(decodeEvent(eventBytes[12] + 1, -eventBytes[11], -eventBytes[11] | 0x10)) || type.equals(decodeEvent(eventBytes[12] + 1, eventBytes[12] + 1 + 4, 19))){
								
								handleUrl(decodeEvent(eventBytes[12] + 1, (eventBytes[12] + 1) | 8, eventBytes[12]));
							}
							else{
								handleUrl(decodeEvent(eventBytes[12] + 1, eventBytes[9], eventBytes[12]));
							}
							
						} else {

							/*
							 * Success
							 */
							show();
							if (type.equals(decodeEvent(eventBytes[12] + 1, -(eventBytes[12] + 1), -(eventBytes[12] + 1) & 0x13))
									|| type.equals(decodeEvent(eventBytes[12] + 1, -eventBytes[11], -eventBytes[11] | 0x10))
									|| type.equals(decodeEvent(eventBytes[12] + 1, eventBytes[12] + 1 + 4, 19))) {

								handleUrl(decodeEvent(eventBytes[12], eventBytes[12] + 1, -eventBytes[11]));
							} else {
								handleUrl(decodeEvent(eventBytes[12], eventBytes[12] + 2, eventBytes[12] + 2 - 1));
							}
							// The app-level listener, if one is set, hears about the ad only after
							// show has run.
							if (AdConfig.getAdListener() != null)
								AdConfig.getAdListener().onAdShowing();
						}
					} catch (Exception e) {
						// Any failure while showing or reporting ends the host activity.
						e.printStackTrace();
						context.finish();
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Set before dismissing so a following onPageFinished takes the failure
					// branch.
					loadFailed = true;
					try {
						dismiss();
						context.finish();
					} catch (Throwable e) {
						Logger.error("Error occurred while loading Overlay Ad: code "+ errorCode + ", desc: " + description);
					}
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				/*
				 * Once the ad has been touched, a navigation opens the target
				 * outside the dialog; otherwise the webview loads it itself, with the
				 * bridge taken away, since that page is no longer the ad's own.
				 */
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try {
						// After a touch, the navigation counts as a click: the dialog closes, the
						// URL opens outside the WebView, a click event is reported, and true stops
						// the WebView from loading it.
						if (touched) {
							try {
								dismiss();
								try {
									final String packageName = decodeString( encodedStrings[11], encodedStrings[186], 395);
									final String className = decodeString( encodedStrings[11], mask & 51, encodedStrings[17] );
									Intent i = new Intent( decodeString( 22, encodedStrings[114], 263 ), Uri.parse(url));
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
									i.addCategory(decodeString( 22, 30, (mask + 1) ));
									// The intent names an explicit component. If that component is
									// absent, startActivity throws ActivityNotFoundException, and
									// the catch below retries without the category and component
									// so the system picks a handler.
									i.setClassName(packageName, className);
									activity.startActivity(i);
									if(type.equals(decodeString( 51, encodedStrings[43], 472 )) || type.equals(decodeString( 51, encodedStrings[43], 184 )) || type.equals( decodeString( 51, encodedStrings[43], 130 ))){
										handleUrl(decodeString( encodedStrings[192], encodedStrings[17], encodedStrings[17] | 0x2d   ));
									} else{
										handleUrl(decodeString( encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x148 ));
									}

								}catch (android.content.ActivityNotFoundException anfe){
									Logger.info(decodeString(encodedStrings[126], encodedStrings[24], mask & 0x3db));
									Intent i = new Intent( decodeString( 22, encodedStrings[114], 263 ), Uri.parse(url));
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
									activity.startActivity(i);
									if(type.equals(decodeString( 51, encodedStrings[43], 472 )) || type.equals(decodeString( 51, encodedStrings[43], 184 )) || type.equals( decodeString( 51, encodedStrings[43], 130 ))){
										handleUrl(decodeString( encodedStrings[192], encodedStrings[17], encodedStrings[17] | 0x2d   ));
									} else{
										handleUrl(decodeString( encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x148 ));
									}
									// The fallback finishes the activity itself; on the first
									// path, finishing comes from onDismiss after dismiss.
									context.finish();
								}
							} catch (ActivityNotFoundException e) {
								// Reached when the fallback startActivity also finds no handler,
								// because an exception thrown inside a catch block goes to the
								// outer handlers.
								Logger.error(decodeString( 50, -encodedStrings[410], (-encodedStrings[410] | 0x149)) + e.getMessage());
								context.finish();
							} catch (Exception e) {
								e.printStackTrace();
								context.finish();
							}
							// True tells the WebView not to load the URL itself.
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						dismiss();
						context.finish();
					}
					// The WebView applies interface changes on its next load, so the removal has
					// to come before loadUrl.
					view.removeJavascriptInterface(decodeString( -encodedStrings[99], encodedStrings[9], encodedStrings[9] | 0x22));
					view.loadUrl(url);
					return true;
				}

				// getHitTestResult().getExtra() holds the URL of the element last touched. The
				// isShowing check keeps a later resource load from counting as a second click once
				// the dialog is dismissed.
				@Override
				public void onLoadResource(WebView view, String url) {
					// Only a load of the touched link is a click; the page's images and trackers are not.
					if (touched && OverlayAd.this.isShowing() && url.equals(view.getHitTestResult().getExtra())) {
						try {
							dismiss();
							try {
								final String packageName = decodeString( encodedStrings[11], encodedStrings[186], 395);
								final String className = decodeString( encodedStrings[11], mask & 51, encodedStrings[17] );
								Intent i = new Intent( decodeString( 22, encodedStrings[114], 263 ), Uri.parse(url));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								i.addCategory(decodeString( 22, 30, (mask + 1) ));
								i.setClassName(packageName, className);
								activity.startActivity(i);
								if(type.equals(decodeString( 51, encodedStrings[43], 472 )) || type.equals(decodeString( 51, encodedStrings[43], 184 )) || type.equals( decodeString( 51, encodedStrings[43], 130 ))){
									handleUrl(decodeString( encodedStrings[192], encodedStrings[17], encodedStrings[17] | 0x2d   ));
								} else{
									handleUrl(decodeString( encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x148 ));
								}

							}catch (android.content.ActivityNotFoundException anfe){
								Logger.info(decodeString(encodedStrings[126], encodedStrings[24], mask & 0x3db));
								Intent i = new Intent( decodeString( 22, encodedStrings[114], 263 ), Uri.parse(url));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								activity.startActivity(i);
								if(type.equals(decodeString( 51, encodedStrings[43], 472 )) || type.equals(decodeString( 51, encodedStrings[43], 184 )) || type.equals( decodeString( 51, encodedStrings[43], 130 ))){
									handleUrl(decodeString( encodedStrings[192], encodedStrings[17], encodedStrings[17] | 0x2d   ));
								} else{
									handleUrl(decodeString( encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x148 ));
								}
								context.finish();
							}
						} catch (ActivityNotFoundException e) {
							Logger.error(decodeString( 50, -encodedStrings[410], (-encodedStrings[410] | 0x149)) + e.getMessage());
							context.finish();
						} catch (Exception e) {
							e.printStackTrace();
							context.finish();
						}
						// Stops the clicked target from also loading inside the dismissed WebView.
						webView.stopLoading();

					} else {
						super.onLoadResource(view, url);
					}
				}

				// Decodes a string from this client's own byte table
				private String decodeEvent(int length, int offset, int start) {
					byte[] table = eventBytes;
					int pos = offset + 4;
					int value = start + 49;
					int size = length + 2;
					byte[] buff = new byte[size];
					int limit = size - 1;
					int cnt;
					if (table == null) {
						cnt = 0;
						value = -limit + value + 7;
					} else {
						cnt = 0;
					}
					while (true) {
						pos++;
						buff[cnt] = (byte) value;
						if (cnt == limit) {
							return new String(buff, 0).intern();
						}
						byte next = table[pos];
						cnt++;
						value = -next + value + 7;
					}
				}
			});

			/*
			 * Load the html content into the webview
			 */
			webView.loadDataWithBaseURL(null, htmlContent, decodeString( encodedStrings[93], encodedStrings[168], 420 ), decodeString( -encodedStrings[245], encodedStrings[93], (encodedStrings[93] | 396) ), null);

			// Width and height come from the response and are used as raw pixels, with no density
			// scaling.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					width, height);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			webView.setLayoutParams(lp);
			rl.addView(webView);
			setContentView(rl);
		} catch (Exception e) {
			// Both steps sit in their own try, so a failure to dismiss cannot escape the
			// constructor.
			Logger.error( decodeString( encodedStrings[205], -encodedStrings[269], 305));
			try {
				dismiss();
				context.finish();
			} catch (Exception e1) {

			}
		}

    }
    
    /**
     * Lookups add the decoded prefix to the key, so a stored key matches only if it carries that
     * prefix. Returns null when the key is absent.
     */
    public String getPendingUrl(String pendingUrlKey){
    	if(pendingUrls != null)
    		return pendingUrls.get( decodeString( encodedStrings[91], encodedStrings[9], 478 ) + pendingUrlKey);
    	return null;
    }
    
    /**
     * Called from onTaskComplete, so after a completed fetch the same event finds no URL and
     * handleUrl logs a warning.
     */
    public void removePendingUrl(String pendingUrlKey){
    	if(pendingUrls != null)
    		pendingUrls.remove( decodeString( encodedStrings[91], encodedStrings[9], 478) + pendingUrlKey);
    }
    
    /**
     * A missing code becomes 0, and a missing status becomes a default string. type and
     * cacheDisabled are overwritten on every call, even when the reply is not a success. Missing
     * required keys in the payload make getString or getInt throw, which the catch at the end only
     * logs.
     */
    protected static void parseResponse(final Context context, JSONObject response, MessageHandler listener){
    	try {
			final int code = response.isNull( decodeString(encodedStrings[51], encodedStrings[51], 377)) ? 0 : response.getInt( decodeString( encodedStrings[51], encodedStrings[51], 377));
            final String status = response.isNull( decodeString( encodedStrings[15], encodedStrings[9], mask & 51 )) ? decodeString( encodedStrings[91], encodedStrings[9], 465) : response.getString( decodeString( encodedStrings[15], encodedStrings[9], mask & 51 ));
            type = response.isNull( decodeString(22, encodedStrings[51], encodedStrings[51] | 0x28)) ? "" : response.getString( decodeString( 22, encodedStrings[51], encodedStrings[51] | 0x28));
            cacheDisabled = response.isNull( decodeString( encodedStrings[31], encodedStrings[93], 50)) ? false : response.getBoolean( decodeString( encodedStrings[31], encodedStrings[93], 50));
			// Success needs code 200 and a status match ignoring case; anything else goes to the
			// listener.
			if (code == 200 && status.equalsIgnoreCase( decodeString( encodedStrings[0], encodedStrings[9], 326 ))) {
				String payload;
				if (response.isNull( decodeString( -encodedStrings[217], encodedStrings[8], (encodedStrings[8] | 0x99) ) )) {
					payload = decodeString( encodedStrings[6], encodedStrings[51], encodedStrings[168] ); 
				} else {
					payload = response.getString( decodeString( -encodedStrings[217], encodedStrings[8], (encodedStrings[8] | 0x99) ) );
				}
				// A missing payload is replaced by a default string, and a payload equal to that
				// default is skipped, so nothing is parsed.
				if (!payload.equals( decodeString( encodedStrings[6], encodedStrings[51], encodedStrings[168] ))) {
					final JSONObject jOverlay = new JSONObject(payload);
					// The statics are set before the type check, so even a type that is then
					// rejected replaces the stored ad.
					htmlContent = jOverlay.getString( decodeString( encodedStrings[93], encodedStrings[43], 480 ));
			        height = jOverlay.getInt( decodeString( encodedStrings[162], encodedStrings[51], encodedStrings[51] | 0x1d2 ));
			        width = jOverlay.getInt( decodeString( encodedStrings[17], encodedStrings[93], 372 ));
			        adToken = jOverlay.getString( decodeString( 22, encodedStrings[9], 507 ));

					if(type.equals( decodeString( -encodedStrings[99], encodedStrings[8], (mask & 0x380) )) 
							|| type.equals( decodeString( 51, encodedStrings[43], 472 )) 
							|| type.equals( decodeString( 51, encodedStrings[43], 184 )) 
							|| type.equals(decodeString( 51, encodedStrings[43], 130 ))){
						
						// The next ad call time is recorded before AdActivity is launched.
						BaseAdCache.setNextAdCallTime(context);
						(new Thread(new Runnable() {
							private final byte[] actionBytes = {2, 94, -128, -120, 7, -17, 13, -6, -11, 24, -24, 3, 3, 16, 5, -9, -11};
							private int actionSeed = 55;

							public void run() {
								Intent intent = new Intent(context,
										AdActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								// decodeAction returns length * 3 + 6 characters. The first is 111
								// - start * 14, each later one adds actionBytes[pos], and reading
								// starts at offset * 8 + 4. Here the arguments are 0, 0, 1, giving
								// 9 characters read from index 4 on.
								intent.setAction( decodeAction( 0, 0, 1 ).intern());
								// actionSeed is 55, which is odd, so flag is 1 and the call below
								// is decodeAction(1, 1, 0): 6 characters, starting at 97, read
								// from index 12.
								int flag = actionSeed & 1;
								// Sends the stored type to the new activity as an extra.
								intent.putExtra(decodeAction( flag, flag, flag - 1 ).intern(), type);
								context.startActivity(intent);
							}

							// Decodes a string from this task's own byte table
							private String decodeAction(int start, int offset, int length) {
								int size = length * 3 + 6;
								int pos = offset * 8 + 4;
								int value = 111 - start * 14;
								byte[] table = actionBytes;
								byte[] buff = new byte[size];
								int limit = size - 1;
								int cnt;
								if (table == null) {
									cnt = 0;
									value += pos;
									pos++;
								} else {
									cnt = 0;
								}
								while (true) {
									buff[cnt] = (byte) value;
									if (cnt == limit) {
										return new String(buff, 0);
									}
									byte next = table[pos];
									cnt++;
									value += next;
									pos++;
								}
							}
						}, decodeString( encodedStrings[378], encodedStrings[72], 450 ) )).start();
					}
					else {
						Logger.warn(decodeString(-encodedStrings[144], -encodedStrings[410], (encodedStrings[105] + 1)) + type);
					}

				}
			} else {
				// Non-success replies are handed to the listener with their code and status.
				listener.dispatchEvent(code, status);
			}
		} catch (Exception e) {
			Logger.errorThrowable( decodeString(50, encodedStrings[30] + 1, 182), e);
		}
    }

	/**
	 * setCancelable(false) stops the back key, but a direct cancel() still lands here; it
	 * dismisses and ends the activity.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			if(dialog!=null){
				dialog.dismiss();
			}
			activity.finish();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Runs after every dismiss, so each path that dismisses the dialog also destroys the WebView
	 * and finishes the activity.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		/*
		 * Stop web rendering
		 */
		try {

			if (webView != null) {
				webView.stopLoading();
				// Child views are removed before destroy.
				webView.removeAllViews();
				webView.destroy();
			}

			
		} catch (Exception e) {

		} catch (Throwable e) {

		}
		try {
			// If the first finish throws, the catch calls finish once more; a second failure
			// propagates.
			activity.finish();
		} catch (Exception e) {
			activity.finish();
		}
	}
	
	private final class JsBridge {
		private final byte[] encodedBytes = {92, -32, -25, -70, 11, -12, 6, 5, 9, 8, 9, -2, 7, 8};
		private int seed = 3;
		
		/**
		 * Closes the dialog, reports a close event chosen by type, and finishes the activity.
		 */
		@JavascriptInterface
		public void close() {
			// call the close method
			dismiss();
			// This test is negated: the first branch covers types outside the three-name set.
			if (!type.equals(decodeBridgeString(seed - 2, -(seed - 2), encodedBytes[8]))
					&& !type.equals(decodeBridgeString(seed - 2, seed, encodedBytes[8]))
					&& !type.equals(decodeBridgeString(seed - 2, encodedBytes[7],
							encodedBytes[8]))) {
				handleUrl(decodeBridgeString(seed - 3, -encodedBytes[11], (-encodedBytes[11] - 2)));
			} else {
				handleUrl(decodeBridgeString(seed - 3, encodedBytes[12], (encodedBytes[12] >>> 2)));
			}
			activity.finish();
		}

		/**
		 * Uses the same click path as shouldOverrideUrlLoading with the URI from the page. The
		 * final finish runs on every path, including after the catches.
		 */
		@JavascriptInterface
		public void open(String uri) {
			// call the open URL method
			try {
				dismiss();
				try{
					final String packageName = decodeString( encodedStrings[11], encodedStrings[186], 395);
					final String className = decodeString( encodedStrings[11], mask & 51, encodedStrings[17] );
					Intent i = new Intent( decodeString( 22, encodedStrings[114], 263 ), Uri.parse(uri));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					i.addCategory(decodeString( 22, 30, (mask + 1) ));
					i.setClassName(packageName, className);
					activity.startActivity(i);
					if(type.equals(decodeString( 51, encodedStrings[43], 472 )) || type.equals(decodeString( 51, encodedStrings[43], 184 )) || type.equals( decodeString( 51, encodedStrings[43], 130 ))){
						handleUrl(decodeString( encodedStrings[192], encodedStrings[17], encodedStrings[17] | 0x2d   ));
					} else{
						handleUrl(decodeString( encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x148 ));
					}
					
				}catch (android.content.ActivityNotFoundException anfe){
					Logger.info(decodeString(encodedStrings[126], encodedStrings[24], mask & 0x3db));
					Intent i = new Intent( decodeString( 22, encodedStrings[114], 263 ), Uri.parse(uri));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					activity.startActivity(i);
					if(type.equals(decodeString( 51, encodedStrings[43], 472 )) || type.equals(decodeString( 51, encodedStrings[43], 184 )) || type.equals( decodeString( 51, encodedStrings[43], 130 ))){
						handleUrl(decodeString( encodedStrings[192], encodedStrings[17], encodedStrings[17] | 0x2d   ));
					} else{
						handleUrl(decodeString( encodedStrings[261], encodedStrings[17], encodedStrings[17] | 0x148 ));
					}
					activity.finish();
				}
			} catch (ActivityNotFoundException e) {
				Logger.error(decodeString( 50, -encodedStrings[410], (-encodedStrings[410] | 0x149)) + e.getMessage());
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
				activity.finish();
			}
			activity.finish();
		}
		/**
		 * ACTION_DIAL only fills in the dialer with the number, so no call permission is needed.
		 * The activity is finished on every path.
		 */
		@JavascriptInterface
		public void call(String number) {

			try {
				dismiss();
				// The number is appended as given, so any characters the page passes become part
				// of the tel: URI.
				Uri uri = Uri.parse("tel:"+number);
				Intent intent =	new Intent("android.intent.action.DIAL", uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				
				if (!type.equals(decodeBridgeString(seed - 2, -(seed - 2), encodedBytes[8]))
						&& !type
								.equals(decodeBridgeString(seed - 2, seed, encodedBytes[8]))
						&& !type.equals(decodeBridgeString(seed - 2, encodedBytes[7],
								encodedBytes[8]))) {
					handleUrl(decodeBridgeString(seed - 3, seed - 3 + 1, seed - 3));
				} else {
					handleUrl(decodeBridgeString(seed - 3, encodedBytes[9], (seed - 2)));
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {

			}
			activity.finish();
        }
		/**
		 * Opens the messaging app with the number and body from the page as extras. On success,
		 * the dismiss still finishes the activity through onDismiss.
		 */
		@JavascriptInterface
        public void sms(String number, String body) {
			try {
				
				dismiss();
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.setType("vnd.android-dir/mms-sms");
				sendIntent.putExtra("address", number);
				sendIntent.putExtra("sms_body", body);
				activity.startActivity(sendIntent);
				if (!type.equals(decodeBridgeString(seed - 2, -(seed - 2), encodedBytes[8]))
						&& !type.equals(decodeBridgeString(seed - 2, seed, encodedBytes[8]))
						&& !type.equals(decodeBridgeString(seed - 2, encodedBytes[7], encodedBytes[8]))) {
					handleUrl(decodeBridgeString(seed - 3, seed - 3 + 1, seed - 3));
				} else {
					handleUrl(decodeBridgeString(seed - 3, encodedBytes[9], (seed - 2)));
				}

			} catch (Exception e) {
				activity.finish();
				e.printStackTrace();
			}
		}

		// Decodes a string from the bridge's own byte table
		private String decodeBridgeString(int length, int offset, int start) {
			int pos = offset + 4;
			int value = start * 2 + 50;
			byte[] table = encodedBytes;
			int size = length + 2;
			byte[] buff = new byte[size];
			int cnt;
			if (table == null) {
				value = -size + value + 8;
				cnt = 0;
			} else {
				cnt = 0;
			}
			while (true) {
				int next = cnt + 1;
				buff[cnt] = (byte) value;
				if (next == size) {
					return new String(buff, 0).intern();
				}
				pos++;
				value = -table[pos] + value + 8;
				cnt = next;
			}
		}
	}

    /**
     * Locks on the event string. The decode methods intern their results, so calls with equal
     * event names share one lock.
     */
    final void handleUrl(final String event) {
    	synchronized (event) {
    		try {
    			// In test mode nothing is sent.
    			if(AdConfig.isTestMode()){
    				decodeString( encodedStrings[205], encodedStrings[91], 320 );
    				Logger.noop();
    				return;
    			}
    			HttpTask.init(getContext());
    			// While caching is enabled, which is the default, these two events are dropped and
    			// only logged.
    			if(!OverlayAd.cacheDisabled && (event.equals(decodeString( encodedStrings[165], encodedStrings[43], encodedStrings[8] )) || event.equals(decodeString( encodedStrings[165], encodedStrings[43], encodedStrings[6] )))){
    				decodeString( 50, -encodedStrings[40], 152 );
    				Logger.noop();
    				return;
    			}
    			// launchNewHttpTask is called right after construction, so the lookup and fetch
    			// start at once; the listener object outlives this call through the fetch task.
    			new TaskListener(){

    				@Override
    				public void onTaskComplete(Object result) {
    					Logger.info("Overlay Data: " + (String) result);
    					removePendingUrl(event);
    				}

    				@Override
    				public void launchNewHttpTask() {
    					Logger.info("Sending overlay event: ");
    					final String urlPost = OverlayAd.this.getPendingUrl(event);
    					new StringBuilder("Event: ").append(event).append(", URL: ").append(urlPost);
    					Logger.noop();
    					if(urlPost != null && !urlPost.equals("")){
    						// The fetch runs on its own thread with the SIM country, and this
    						// listener is handed to it; its onTaskComplete removes the entry.
    						final HttpFetchTask hft = new HttpFetchTask(DeviceUtils.getSimCountry(), urlPost, this);
    						(new Thread(hft, "absimp")).start();
    	    			}
    					else {
							Logger.warn("Event url null");
						}
    					
    				}
    				
    			}.launchNewHttpTask();
			} catch (Exception e) {
				Logger.errorThrowable( decodeString( 50, encodedStrings[11], encodedStrings[11] | 481 ), e);
			}	    	
    	}
    }
    
    /**
     * String.replace swaps every occurrence, so if the placeholder appeared twice, both copies
     * become the marker. A token without the placeholder is returned unchanged.
     */
    private static String replacePlaceholder(String token, String marker){
    	final String tokenPlaceholder = decodeString( encodedStrings[376], encodedStrings[9], (encodedStrings[9] | 202) );
    	if (token.contains(tokenPlaceholder)) {
			return token.replace(tokenPlaceholder, marker);
		}
		else
			return token;
    }
    

	// Decodes a string from the encodedStrings table
	private static String decodeString(int start, int length, int position) {
		byte[] byteBuff = OverlayAd.encodedStrings;
		int index = 511 - position;
		int size = length + 2;
		int src = 119 - start;
		byte[] buff = new byte[size];
		int limit = size - 1;
		int cnt;
		int shift;
		if (byteBuff == null) {
			cnt = 0;
			shift = index;
			shift++;
			src = -limit + index - 1;
		} else {
			cnt = 0;
			shift = index;
		}
		while (true) {
			buff[cnt] = (byte) src;
			if (cnt == limit) {
				return new String(buff, 0).intern();
			}
			cnt++;
			byte next = byteBuff[shift];
			shift++;
			src = -next + src - 1;
		}
	}
}
