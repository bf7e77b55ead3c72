/*
 * Plain stand-in for the SDK's landing-page dialog: the real renderer is not rebuilt here.
 * parseResponse reports through the MessageHandler that landing pages are not shown and starts
 * nothing. The dialog, if AdActivity opens one, dismisses the progress dialog and says there is
 * nothing to show; cancelling it finishes the activity.
 */
package com.ads.banner;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import org.json.JSONObject;

class LandingPageView extends Dialog {

	LandingPageView(AdActivity activity, ProgressDialog loading) {
		super(activity);
		if (loading != null) {
			loading.dismiss();
		}
		TextView text = new TextView(activity);
		text.setPadding(32, 32, 32, 32);
		text.setText("Landing page ads are not rendered by this stand-in.");
		setContentView(text);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				activity.finish();
			}
		});
		show();
	}

	static void parseResponse(Context context, JSONObject response, MessageHandler handler) {
		handler.onAdError("Landing page ads are not rendered by this stand-in");
	}
}
