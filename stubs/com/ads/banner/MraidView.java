/*
 * Plain stand-in for the SDK's MRAID rich-media web view: the real renderer is not rebuilt here.
 * It shows a small local HTML summary of the config it was given (title and app id) with network
 * loads blocked, and loads no address from the config. As a banner it reports loaded or failed
 * through the MessageHandler and shows its owner AdView (message 0); as an interstitial it sends
 * AdActivity's handler 0 (loaded), -4 (no config) or -3 (closed, on a tap).
 */
package com.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

class MraidView extends WebView {

	MraidView(Context context, AdView owner, RemoteConfig config, MessageHandler messageHandler) {
		super(context);
		if (config == null) {
			messageHandler.onAdError("No rich media config to show");
			return;
		}
		showSummary(config);
		messageHandler.onAdLoadedListener();
		// Shows the banner, hidden since validation, the way ImageBanner does once its page loads.
		owner.handler.sendEmptyMessage(0);
	}

	MraidView(Context context, RemoteConfig config, Handler handler) {
		super(context);
		if (config == null) {
			handler.sendEmptyMessage(-4);
			return;
		}
		showSummary(config);
		// AdActivity swallows the back key for interstitials, so a tap closes the ad.
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendEmptyMessage(-3);
				}
				return true;
			}
		});
		handler.sendEmptyMessage(0);
	}

	boolean isAttached() {
		return isAttachedToWindow();
	}

	private void showSummary(RemoteConfig config) {
		getSettings().setBlockNetworkLoads(true);
		String html = "<html><body><p>Rich media ad (the MRAID renderer is not rebuilt in this stand-in).</p>"
				+ "<p>Title: " + TextUtils.htmlEncode(String.valueOf(config.getTitle())) + "</p>"
				+ "<p>App id: " + TextUtils.htmlEncode(String.valueOf(config.getAppId())) + "</p></body></html>";
		loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
