package com.ads.banner;

import android.util.Log;

/**
 * The SDK's log: each call goes to android.util.Log under one tag. noop and entry mark debug
 * lines that are compiled out, and do nothing.
 */
final class Logger {

	private static final String TAG = "AdSdk";

	static void noop() {
	}

	static void entry() {
	}

	static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	static void info(String msg, Throwable t) {
		Log.i(TAG, String.valueOf(msg), t);
	}

	static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	static void warnThrowable(String msg, Throwable t) {
		Log.w(TAG, String.valueOf(msg), t);
	}

	static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	static void errorThrowable(String msg, Throwable t) {
		Log.e(TAG, String.valueOf(msg), t);
	}

	static void ignoreError(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	static void ignoreError(String msg, Throwable t) {
		Log.d(TAG, String.valueOf(msg), t);
	}
}
