/*
 * Plain stand-in for the SDK's banner web view: the real renderer is not rebuilt here.
 * It shows the value of the ad data it was given as local text, with network loads blocked;
 * AbstractWebViewClose hands that value to the callback when the view is closed.
 */
package com.ads.banner;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

class AbstractWebView extends WebView {

	/** Told when the view is closed, with the ad data's value. */
	interface Callback {
		void handle(AbstractWebView view, String value);
	}

	/** The ad this view shows. */
	interface AdData {
		String getValue();
	}

	Callback callback;
	AdData adData;

	AbstractWebView(Context context, AdData adData, Callback callback) {
		super(context);
		this.adData = adData;
		this.callback = callback;
		getSettings().setBlockNetworkLoads(true);
		String value = adData == null ? null : adData.getValue();
		loadDataWithBaseURL(null, "<html><body><p>Web ad (plain stand-in): "
				+ TextUtils.htmlEncode(String.valueOf(value)) + "</p></body></html>", "text/html", "UTF-8", null);
	}
}
