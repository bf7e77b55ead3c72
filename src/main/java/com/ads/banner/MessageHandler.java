package com.ads.banner;

import android.os.Handler;

/**
 * Hands each event to the AdListener on the Handler's thread, since events come from timer and
 * network threads. The listener is the one given at construction.
 */
class MessageHandler implements IntegrationErrorListener {

	private final Handler handler;
	private final AdListener listener;

	MessageHandler(Handler handler, AdListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	MessageHandler(Handler handler) {
		this(handler, AdConfig.getAdListener());
	}

	/** Runs the callback on the handler's thread; without a listener there is no one to tell. */
	private void post(Runnable callback) {
		if (listener != null) {
			handler.post(callback);
		}
	}

	void onAdError(final String message) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAdError(message);
			}
		});
	}

	@Override
	public void onIntegrationError(final String message) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onIntegrationError(message);
			}
		});
	}

	void noAdListener() {
		post(new Runnable() {
			@Override
			public void run() {
				listener.noAdListener();
			}
		});
	}

	/**
	 * A server status other than success with an ad: 200 (success without an ad) and 204 (no
	 * content) mean no ad, any other status is an error with the server's message.
	 */
	void dispatchEvent(int statusCode, String message) {
		if (statusCode == 200 || statusCode == 204) {
			noAdListener();
		} else {
			onAdError(message);
		}
	}

	/** A banner answer without an ad; a code of 0 means the server gave none, so no ad. */
	void onNoAdResponse(int code, String reason) {
		if (code == 0) {
			noAdListener();
		} else {
			dispatchEvent(code, reason);
		}
	}

	void onAdCached(final AdConfig.AdType type) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAdCached(type);
			}
		});
	}

	void onCloseListener() {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onCloseListener();
			}
		});
	}

	void onAdLoadingListener() {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAdLoadingListener();
			}
		});
	}

	void onAdLoadedListener() {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAdLoadedListener();
			}
		});
	}

	void onAdClickedListener() {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAdClickedListener();
			}
		});
	}
}
