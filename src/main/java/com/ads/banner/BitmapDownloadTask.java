/*
 * The stream is opened and decoded in doInBackground on a worker thread, and the result reaches
 * the listener from onPostExecute on the UI thread.
 */
package com.ads.banner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and decodes an image, and hands the Bitmap, or null on failure, to the listener.
 */
@SuppressWarnings("deprecation")
final class BitmapDownloadTask extends AsyncTask<Void, Void, Bitmap> {

	private final String url;
	private final TaskListener listener;

	BitmapDownloadTask(String url, TaskListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// BitmapFactory returns null for data it cannot decode, so the listener gets null
				// then too.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closed in finally so the stream is released even when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			Logger.warnThrowable("Image download failed: " + url, e);
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		listener.onTaskComplete(bitmap);
	}
}
