package com.ads.banner;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Reports to the ad server that the EULA stays accepted, at the start of a session.
 */
final class EulaTask implements TaskListener<String> {

	private final Context context;

	EulaTask(Context context) {
		this.context = context;
	}

	@Override
	public void launchNewHttpTask() {
		Url.init(context);
		new Thread(new HttpTask(context, this, new ArrayList<NameValuePair>(), Url.getUrl(Url.UrlKey.eula, null),
				0L, true), "Eula").start();
	}

	@Override
	public void onTaskComplete(String result) {
		Logger.info("EULA status sent: " + result);
	}
}
