/*
 * Plain stand-in for the end card's page client in the SDK's video player: the real one is not
 * rebuilt here. Whether the end card page finishes loading or fails, it posts a runnable that adds
 * the close control (EndcardWebViewPageFinished when finished, EndcardWebViewPageError on an error).
 */
package com.ads.banner;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class EndcardWebViewClient extends WebViewClient {

	final VpaidLayout.EndcardWebView webView;

	EndcardWebViewClient(VpaidLayout.EndcardWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		webView.post(new EndcardWebViewPageFinished(this));
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		webView.post(new EndcardWebViewPageError(this));
	}
}
