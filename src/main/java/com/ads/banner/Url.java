package com.ads.banner;

import android.content.Context;

/**
 * The ad server's endpoints: the base address from the app's string resource ad_server, followed by
 * the endpoint's key.
 */
final class Url {

	enum UrlKey {
		rmbreq, rmbtes, inappreq, inapptes, bnreq, bntes, smartwall, rmi, ol, lp, appwall, videoreq, eula, config, js
	}

	static Url instance;

	final String base;

	private Url(Context context) {
		base = context.getString(context.getResources().getIdentifier("ad_server", "string",
				context.getPackageName()));
	}

	static Url getInstance(Context context) {
		init(context);
		return instance;
	}

	static void init(Context context) {
		DeviceUtils.init(context);
		if (instance == null) {
			instance = new Url(context);
		}
	}

	/** The second argument, which callers pass hidden, is not read. */
	static String getUrl(UrlKey key, String hidden) {
		return instance.base + key;
	}
}
