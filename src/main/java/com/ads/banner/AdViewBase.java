package com.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * The banner container's configuration (type, animation, placement, rich media, test mode and
 * listener) and the hooks that AdView fills with its timer, requests and rendering.
 */
abstract class AdViewBase extends FrameLayout {

	/** Told when a banner's enter animation has ended, so the replaced views can go. */
	interface AnimationDrawListener {
		void onAnimationEnd();
	}

	protected AdListener adListener = AdConfig.getAdListener();
	protected String bannerType;
	protected String placementType;
	protected boolean canShowMR;
	protected boolean isTestMode = AdConfig.isTestMode();
	private String bannerAnimation;

	AdViewBase(Context context) {
		super(context);
	}

	AdViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBannerType(String type) {
		bannerType = type;
	}

	/** "fade" fades banners in and out; any other value shows them without animation. */
	public void setBannerAnimation(String animation) {
		bannerAnimation = animation;
	}

	public void showMRinInApp(boolean show) {
		canShowMR = show;
	}

	/** The exit or enter animation of the chosen banner animation, or null for none. */
	protected Animation createAnimation(boolean exit) {
		if (!"fade".equals(bannerAnimation)) {
			return null;
		}
		Animation fade = exit ? new AlphaAnimation(1f, 0f) : new AlphaAnimation(0f, 1f);
		fade.setDuration(500);
		return fade;
	}

	protected abstract void init() throws Exception;

	public abstract void loadAd();

	public abstract void stopAd();

	protected abstract void getAd();

	protected abstract void parseAd(JSONObject json, String adType);

	protected abstract void loadBannerAd();

	protected abstract void loadRichMediaAd();

	protected abstract void updateTimer();

	protected abstract void resizeBanner(String mode, int width, int height);

	protected abstract int getAdWidth();

	protected abstract int getAdHeight();
}
