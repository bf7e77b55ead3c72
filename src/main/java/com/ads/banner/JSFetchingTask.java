/*
 * Fetches the js endpoint in the background, with the URL-encoded app id as the app_id parameter
 * and the SIM country, and gives the listener the body or null on the main thread.
 */
package com.ads.banner;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;

/**
 * Downloads the rich media script for an app id and hands it, or null on failure, to the listener.
 */
@SuppressWarnings("deprecation")
final class JSFetchingTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final TaskListener listener;
	private final String appId;

	JSFetchingTask(Context context, TaskListener listener, String appId) {
		this.context = context;
		this.listener = listener;
		this.appId = appId;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// getUrl reads the static instance without creating it, so init must come first.
			Url.init(context);
			return HttpFetchTask.get(Url.getUrl(Url.UrlKey.js, null) + "?app_id="
					+ URLEncoder.encode(String.valueOf(appId), "UTF-8"), DeviceUtils.getSimCountry());
		} catch (Exception e) {
			Logger.warnThrowable("Rich media script not fetched", e);
			// Any exception from init, encoding or the fetch ends as a null result.
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(String script) {
		listener.onTaskComplete(script);
	}
}
