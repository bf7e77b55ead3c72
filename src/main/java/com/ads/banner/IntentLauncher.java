package com.ads.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the activities an ad's click asks for, each in a new task since the context may not be
 * an activity.
 */
final class IntentLauncher {

	/** Opens the address in the app that handles it, such as a browser or a store. */
	static void openUrl(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Opens the address in the SDK's own browser. */
	static void openLink(Context context, String url) {
		start(context, new Intent(context, BrowserActivity.class).setData(Uri.parse(url)));
	}

	static void shareText(Context context, String subject, String text) {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, subject);
		share.putExtra(Intent.EXTRA_TEXT, text);
		start(context, share);
	}

	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
