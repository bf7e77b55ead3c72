/*
 * Starts a thread named Config running an HttpTask, which posts an empty parameter list plus
 * carrier and country to the config URL. HttpTask then calls onTaskComplete on that thread with
 * the response body. A non-null body is parsed as JSON into a RemoteConfig.
 */
package com.ads.banner;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Fetches the SDK's configuration from the ad server and parses it into a RemoteConfig.
 */
final class ConfigTask implements TaskListener<String> {

	private final Context context;

	ConfigTask(Context context) {
		this.context = context;
	}

	@Override
	public void launchNewHttpTask() {
		Url.init(context);
		new Thread(new HttpTask(context, this, new ArrayList<NameValuePair>(), Url.getUrl(Url.UrlKey.config, null),
				0L, true), "Config").start();
	}

	@Override
	public void onTaskComplete(String result) {
		// Null comes from a failed request or a non-2xx status.
		if (result == null) {
			Logger.warn("No configuration from the server.");
			return;
		}
		try {
			new RemoteConfig(context, new JSONObject(result)).parseFullConfig();
		} catch (Exception e) {
			// Malformed JSON or a parse error is logged and dropped, so the caller never sees it.
			Logger.ignoreError("Configuration not read", e);
		}
	}
}
