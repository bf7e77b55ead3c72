/*
 * Plain stand-in for the SDK's VAST/VPAID video player: the real renderer is not rebuilt here.
 * startPlayback() plays the given video Uri in a VideoView and sends AdActivity's handler -3 when
 * it ends or -4 when it fails. It shows no icon and no end card of its own; the fields and methods
 * below are the ones the existing fragment classes use.
 */
package com.ads.banner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

class VpaidLayout extends FrameLayout {

	final Activity activity;
	final Handler handler;
	final VideoView videoView;
	final ImageView iconView;
	final View loadingView;
	final View overlayView;
	boolean iconReady;
	boolean ended;
	boolean failed;
	/** In seconds. */
	long iconStartTime;
	/** In milliseconds. */
	long iconDuration;
	final List<NameValuePair> trackingParams = new ArrayList<>();
	XmlParser.AdParamsParser config;
	XmlParser.Creative xmlParser;

	private final Uri videoUri;
	private final ProgressDialog loading;

	VpaidLayout(AdActivity activity, XmlParser vast, Handler handler, Uri videoUri, Object unused, ProgressDialog loading) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		this.videoUri = videoUri;
		this.loading = loading;
		HashMap<String, Object> media = vast == null ? null : vast.getMediaFiles();
		if (media != null) {
			for (Object value : media.values()) {
				if (value instanceof XmlParser.Creative creative) {
					xmlParser = creative;
					config = creative.getAdParams();
				}
			}
		}
		setBackgroundColor(Color.BLACK);
		videoView = new VideoView(activity);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		overlayView = new View(activity);
		overlayView.setBackgroundColor(0x80000000);
		addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingView = new ProgressBar(activity);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		iconView = new ImageView(activity);
		iconView.setVisibility(View.GONE);
		addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
	}

	/** Starts playback. */
	void startPlayback() {
		if (loading != null) {
			loading.dismiss();
		}
		if (videoUri == null) {
			failed = true;
			handler.sendEmptyMessage(-4);
			return;
		}
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				handler.post(new VpaidLayoutHideLoading(VpaidLayout.this));
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				ended = true;
				handler.sendEmptyMessage(-3);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				failed = true;
				handler.sendEmptyMessage(-4);
				return true;
			}
		});
		videoView.setVideoURI(videoUri);
		videoView.start();
	}

	/** Ends the ad after the given number of seconds. */
	void scheduleRefresh(int seconds) {
		handler.sendEmptyMessageDelayed(-3, Math.max(0, seconds) * 1000L);
	}

	/** Closes the end card and ends the ad right away; the refresh time is not used here. */
	void closeAndRefresh(EndcardWebView view, int seconds) {
		if (view != null) {
			removeView(view);
		}
		handler.sendEmptyMessage(-3);
	}

	/** Converts a VAST time, HH:MM:SS or HH:MM:SS.mmm, to milliseconds. */
	static long parseTimeMillis(String time) {
		String[] parts = time.trim().split(":");
		if (parts.length != 3) {
			throw new IllegalArgumentException("Not a HH:MM:SS time: " + time);
		}
		long hours = Long.parseLong(parts[0].trim());
		long minutes = Long.parseLong(parts[1].trim());
		long millis = Math.round(Double.parseDouble(parts[2].trim()) * 1000d);
		return (hours * 3600L + minutes * 60L) * 1000L + millis;
	}

	/** Pings the tracking URLs on their own thread. */
	static void sendTracking(VpaidLayout layout, String[] urls) {
		new Thread(new HttpFetchTask(DeviceUtils.getSimCountry(), urls)).start();
	}

	/** Hides the icon after the given number of milliseconds. */
	static void hideIconAfter(VpaidLayout layout, long millis) {
		layout.handler.postDelayed(new VpaidLayoutHideIcon(layout), millis);
	}

	/**
	 * The HTML end card. This stand-in never creates one; it has only what the fragment classes
	 * use, and its close control ends the ad.
	 */
	static class EndcardWebView extends WebView {

		final VpaidLayout layout;
		private boolean closeAdded;

		EndcardWebView(VpaidLayout layout) {
			super(layout.getContext());
			this.layout = layout;
			setWebViewClient(new EndcardWebViewClient(this));
		}

		/** A share or open-link action failed: the user gets the close control. */
		void onActionFailed() {
			addClose();
		}

		/** Adds a close control to the layout once. */
		void addClose() {
			if (closeAdded) {
				return;
			}
			closeAdded = true;
			TextView close = new TextView(getContext());
			close.setText("Close");
			close.setTextColor(Color.WHITE);
			close.setPadding(24, 24, 24, 24);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					layout.closeAndRefresh(EndcardWebView.this, 0);
				}
			});
			layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		}

		/** An end-card action succeeded; this stand-in reports no end-card events. */
		static void reportAction(EndcardWebView view, String event) {
		}
	}
}
