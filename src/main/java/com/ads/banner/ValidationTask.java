/*
 * Runs both manifest checks in the background and reports each failure through the MessageHandler
 * as it is found. It combines them into one flag, which the listener receives on the main thread.
 */
package com.ads.banner;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

/**
 * Checks the host app's integration: the INTERNET permission held and AdActivity declared in its
 * manifest. Each problem goes to onIntegrationError, and the listener learns whether all passed.
 */
@SuppressWarnings("deprecation")
final class ValidationTask extends AsyncTask<Void, Void, Boolean> {

	private final Context context;
	private final TaskListener<Boolean> listener;
	private final MessageHandler messageHandler;

	ValidationTask(Context context, TaskListener<Boolean> listener, MessageHandler messageHandler) {
		this.context = context;
		this.listener = listener;
		this.messageHandler = messageHandler;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The flag starts true, and a failed check clears it without stopping the other check, so
		// one run can report both problems.
		boolean valid = true;
		PackageManager packages = context.getPackageManager();
		if (packages.checkPermission(Manifest.permission.INTERNET, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			messageHandler.onIntegrationError("The INTERNET permission is missing from the manifest.");
			valid = false;
		}
		try {
			// Only the NameNotFoundException matters here; the returned activity info is not used.
			packages.getActivityInfo(new ComponentName(context, AdActivity.class), 0);
		} catch (PackageManager.NameNotFoundException e) {
			messageHandler.onIntegrationError(AdActivity.class.getName() + " is not declared in the manifest.");
			valid = false;
		}
		return valid;
	}

	@Override
	protected void onPostExecute(Boolean valid) {
		listener.onTaskComplete(valid);
	}
}
