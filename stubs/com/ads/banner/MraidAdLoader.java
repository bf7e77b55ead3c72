/*
 * Plain stand-in for the SDK's rich-media interstitial loader: the real loader is not rebuilt here.
 * It parses the response into a RemoteConfig, keeps it for AdActivity, and reports through the
 * MessageHandler that rich-media interstitials are not shown. It starts no activity.
 */
package com.ads.banner;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class MraidAdLoader {

	private static RemoteConfig config;

	MraidAdLoader(Context context, JSONObject response, MessageHandler handler) throws JSONException {
		RemoteConfig parsed = new RemoteConfig(context, response);
		try {
			parsed.parseResponse();
		} catch (JSONException e) {
			throw e;
		} catch (Exception e) {
			// A status other than success: the server's own code and message go to the listener.
			handler.dispatchEvent(parsed.getStatusCode(), parsed.getStatusMessage());
			return;
		}
		config = parsed;
		handler.onAdError("Rich media interstitials are not rendered by this stand-in");
	}

	static RemoteConfig getConfig() {
		return config;
	}

	static void clearConfig(Object ignored) {
		config = null;
	}
}
