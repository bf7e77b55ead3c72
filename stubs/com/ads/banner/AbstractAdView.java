/*
 * Plain stand-in for the SDK's "360" banner view: the real renderer is not rebuilt here.
 * It shows a placeholder text and ignores the address it is given (it downloads nothing).
 * A tap removes it. playVideo plays only a video file that already exists on the device.
 */
package com.ads.banner;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

class AbstractAdView extends RelativeLayout {

	private static boolean showing;

	Handler handler = new Handler(Looper.getMainLooper());
	boolean videoError;

	AbstractAdView(Activity activity, String url) {
		super(activity);
		TextView text = new TextView(activity);
		text.setGravity(Gravity.CENTER);
		text.setText("Placeholder for the 360 banner (plain stand-in). Tap to close.");
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handler.post(new AbstractAdViewClose(AbstractAdView.this));
			}
		});
	}

	static boolean isShowing() {
		return showing;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showing = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		showing = false;
		super.onDetachedFromWindow();
	}

	/** Plays a local video file; anything that is not an existing file counts as a video error. */
	static void playVideo(AbstractAdView view, String path) {
		File file = path == null ? null : new File(path);
		if (file == null || !file.isFile()) {
			view.videoError = true;
			return;
		}
		VideoView video = new VideoView(view.getContext());
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				view.videoError = true;
				return true;
			}
		});
		view.addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		video.setVideoPath(file.getAbsolutePath());
		video.start();
	}

	/** Closes the view by taking it off its parent. */
	static void close(AbstractAdView view) {
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
	}
}
