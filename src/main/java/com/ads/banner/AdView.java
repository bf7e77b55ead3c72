/*
 * Shows banner ads: the view validates its setup once, then asks a server for an ad on a
 * fixed-rate timer, picks an image or rich media child view from the reply and sizes itself to
 * fit. Each constructor except the protected one starts an asynchronous validation, and loadAd
 * arms the timer only after validation has passed; a passed validation calls loadAd itself if it
 * was requested earlier. Each timer tick runs getAd, which either parses a response stored through
 * setJsonObject or sends an HTTP request on its own thread, and the reply's callback checks the
 * returned type against the requested one before calling parseAd. parseAd builds a RemoteConfig,
 * resizes the view and posts a loader to the view's handler, which adds an ImageBanner or
 * MraidView; the replaced children are removed when the entry animation ends. Window focus, attach
 * and detach stop and restart the timer, and text used for logs, JSON keys and type names is built
 * at run time by two byte-table decoders.
 */
package com.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdView extends AdViewBase {

	/** Ad response set by setJsonObject, parsed on the next getAd call. */
	private static JSONObject jsonObject;

	/** Encoded text, read by decode(...). */
	private static final byte[] STRINGS = {2, -120, -113, -100, 4, -13, 4, -34, 36, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1,
			-12, 0, -67, 88, -14, 2, 4, -6, -68, 77, 4, -13, 4, 6, 6, -6, -70, 67, 0, 14, 1, -8, 14, -81, 66, 4, -14,
			20, -3, 36, -13, 4, 6, 6, -6, -70, 67, 0, 14, 1, -8, 14, -81, 66, 4, -8, -5, 6, -8, 15, -7, 0, 6, -7, 8, 8,
			-13, -42, -25, 2, -4, 2, -46, 36, 5, -11, 7, -1, 38, -4, 12, -10, -7, 12, -2, 11, -9, 6, -6, -70, 34, 36,
			-13, 20, -3, 19, -86, 71, 13, -2, -1, -76, 57, -10, 32, -49, -25, -2, -43, -25, 5, -11, 7, -1, -68, 86, -2,
			-5, -75, 74, 11, -82, 79, 8, -8, 1, 36, -67, 77, 4, -13, 4, 2, 0, -67, 84, 3, -17, 1, 3, 15, 1, -12, 16, -8,
			1, 14, 36, -67, 86, -2, -5, -75, 74, 11, -82, 79, 8, -8, 1, 46, 1, -2, 4, -81, 74, 6, -77, 80, 0, -42, 45,
			0, -7, 4, -1, 15, -2, -16, 20, -10, 7, 0, -42, 38, -6, 14, -6, -1, 0, 20, 2, 13, -12, 15, -10, -71, 85, -10,
			5, -7, -68, 68, 6, -6, 14, -6, -1, 0, -53, 17, -29, 36, -67, 79, 2, 6, -83, 77, 4, -13, 4, 2, 0, -53, -13,
			46, 38, -16, 9, -4, -67, 69, -2, 20, -18, -64, 74, 11, -82, 79, 8, -8, 1, -61, 36, -13, 20, -3, 19, -86, 69,
			2, 15, 2, -1, -2, 11, -19, 0, 38, -4, 12, -10, -7, 12, -2, 11, -9, 6, -6, -70, 34, 36, -13, 20, -3, 19, -60,
			-25, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88, -14, 2, 4, -6, -68, 74, 6, -4, 12, -7, -2,
			18, -16, 6, -6, -70, 66, 4, 36, -67, 83, -12, 13, 5, -15, 15, 2, -14, 0, -67, 67, 4, 2, 10, 4, -8, 6, -6,
			-70, 83, -12, 2, 13, -12, 15, -10, -71, 85, -10, 5, -7, -54, -13, 34, 34, 14, 4, 3, -10, 6, -6, -70, 83,
			-12, 13, 5, -15, 15, 2, -69, 1, 1, -13, 36, -13, 20, -3, 19, -86, 70, 14, 1, -2, 4, -55, -25, 36, -67, 83,
			-12, 13, 5, -15, 15, 2, -83, 74, 11, -82, 69, 6, 11, -17, 2, 11, -6, 0, -53, 20, 9, 3, 8, -16, -16, 22, 5,
			-7, 14, -29, 21, 11, -12, -3, 4, -67, 66, 4, -15, 21, 11, -12, -3, 4, -4, -11, -2, 20, -14, -16, 22, 5, -7,
			14, -44, 52, -20, 3, 12, 5, -10, 7, 0, 18, 18, 2, -13, 14, -8, 6, -6, -70, 70, 20, -20, 3, 12, 5, -10, 7, 0,
			36, -67, 79, 2, 6, -83, 77, 4, -13, 4, 2, 0, -7, 0, 6, 13, -7, -13, 20, -12, -1, 18, -18, 14, -6, 6, -6, 36,
			-13, 4, 6, 6, -6, -70, 46, 38, -16, 9, -4, -67, 66, 4, -53, 1, 10, -3, 0, -8, 52, -18, -1, 18, -10, 7, 0,
			-77, 80, -11, 1, 19, -2, -12, 0, -67, 88, -14, 2, 4, -6, -68, 81, -14, 18, 2, -9, 6, -6, -70, 35, 32, 14, 1,
			-8, 14, -81, 66, 4, -67, 75, 10, -3, 0, -51, -25, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88,
			-14, 2, 4, -6, -68, 77, 4, -13, 4, 6, 6, -6, -70, 83, -8, -5, 6, -71, 78, -7, 0, 6, -7, -64, 67, 0, 14, 1,
			-8, 14, -81, 66, 4, -14, 8, -42, 74, 11, -82, 69, 6, 11, -17, 2, 11, -6, 0, -55, -11, 81, -3, -6, -3, 19,
			-13, -68, 70, 10, -12, 2, 11, -6, -68, 85, -4, -78, 83, -12, -1, 3, 5, 14, -16, -68, 66, 4, 16, -68, 46, 1,
			-2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88, -14, 2, 4, -6, -68, 83, -12, 9, 3, 8, -12, 6, -6, -70,
			34, 36, 19, -12, -3, 19, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88, -14, 2, 4, -6, -68, 77,
			4, -13, 4, 6, 6, -6, -70, 66, 4, -53, 14, 7, -70, 69, -2, 20, -18, -64, 74, 11, -82, 79, 8, -8, 1, 46, 2, 6,
			-11, -2, 14, -81, 66, 4, -67, 83, -12, 13, 5, -15, 15, 2, -83, 74, 11, -82, 66, 12, 7, -12, -3, 4, 22, -88,
			74, 6, -77, 81, 3, -2, -7, 12, -12, 15, 1, -68, -13, 49, 29, -6, -3, 19, -13, -68, 88, -21, 9, 12, -69, 1,
			1, 20, 9, 3, 8, -16, -16, 22, 5, -7, 14, -29, 21, 11, -12, -3, 4, 36, -13, 20, -3, 19, -86, 77, 4, 5, 2,
			-83, 71, 10, 7, -17, 19, -1, -68, -13, 51, 20, 9, 3, 8, -12, 6, -6, -70, 85, -11, 11, -12, -3, 4, -37, 1, 1};

	/**
	 * Only read in this class; masked forms such as stringKey & 0x30 are passed to decode as start
	 * and offset arguments, so changing it changes every string built that way.
	 */
	private static int stringKey = 252;

	/**
	 * Static, so a validation running for any AdView keeps loadAd on every instance from arming
	 * its timer until the ValidationTask callback clears it.
	 */
	private static boolean isValidationInProgress = false;

	/**
	 * Sent as the uber request parameter only when greater than zero; set through setUber and
	 * shared by all instances.
	 */
	private static int uber = 0;

	/** periodic banner refresh thread used for ad fetching. */
	private Timer timer;
	/** variable containing ad fetching /refresh is enabled/disabled. */
	boolean canFetchAd = true;

	/**
	 * Current rich media child, replaced by loadRichMediaAd and destroyed by
	 * removeTimerThread(true); both loaders clear mraidView and imageBanner before creating their
	 * child.
	 */
	private MraidView mraidView;

	/* set when initialization or validation failed. */
	private boolean isAnyIssue = false;

	/**
	 * Refresh period in seconds, used for both the timer period and the throttle in getAd; parseAd
	 * replaces it with a positive timeout from the ad, so 60 makes ticks 60000 ms apart.
	 */
	private int adRefreshTime = 30;

	/**
	 * True from launchNewHttpTask until the reply callback's finally block, so ticks during a slow
	 * request return without sending another.
	 */
	private boolean isAdRequestInProgress = false;
	/**
	 * Parsed form of the latest response; the posted loader, fetchJS and onConfigurationChanged
	 * read it after parseAd returns, so a later parseAd changes what they see.
	 */
	private RemoteConfig banner360Parser;
	/**
	 * Current image banner child, created by loadBannerAd and destroyed by
	 * removeTimerThread(true); onConfigurationChanged resizes it while attached.
	 */
	private ImageBanner imageBanner;

	/**
	 * Wall-clock milliseconds of the last sent request or parsed stored response; 0 means none, so
	 * the elapsed time is huge and the first throttle check passes.
	 */
	long lastAdfetchedTime = 0;

	/**
	 * Thread running the current HttpTask; removeTimerThread interrupts it while it is alive.
	 */
	private Thread adThread;

	/**
	 * When true, getAd sends no requests, though a response stored with setJsonObject is still
	 * parsed.
	 */
	boolean debug = false;

	/**
	 * Background captured at construction or after validation and re-applied by setBackGround
	 * before each new ad is shown.
	 */
	private Drawable bannerBgDrawable;

	private Url url;

	/**
	 * Pixel size that onMeasure forces; resizeBanner recomputes both from the ad size and the
	 * screen.
	 */
	private int width = 320;
	private int height = 50;
	/**
	 * The same size in dp, passed to ImageBanner; resizeBanner keeps these in step with the pixel
	 * values.
	 */
	private int widthDp = 320;
	private int heightDp = 50;

	/**
	 * Children being replaced by a new ad; they stay in the layout until handler message 2
	 * arrives.
	 */
	private List<View> oldViews = new ArrayList<View>();
	/**
	 * Forwards errors, loading and close events to a listener; setNewAdListener can replace it.
	 */
	MessageHandler messageHandler;

	/**
	 * Records that loadAd was requested and not stopped; validation success, attach and focus gain
	 * call loadAd again only while it is true.
	 */
	private boolean isStartAdCalled = false;

	/**
	 * AdView Constructor, contain all common initialization.
	 */
	public AdView(Activity context) {
		super(context);
		Logger.info(decode(-STRINGS[448], 265, STRINGS[8]) + DeviceUtils.getDebugInfo());
		// Field initializers, including handler, run right after super(context) returns, so
		// handler is already assigned here.
		messageHandler = new MessageHandler(handler, this.adListener);

		// If Url.getInstance or starting validation throws, the view is marked with an issue and
		// loadAd will not arm the timer unless a later validation succeeds.
		try {
			this.url = Url.getInstance(getContext());
			init();
		} catch (Exception e) {
			isAnyIssue = true;
			if (this.messageHandler != null)
				this.messageHandler
						.onIntegrationError(decode(stringKey & 0x30, 285, STRINGS[419] + 1));
			byte logStart = STRINGS[449];
			Logger.errorThrowable(decode(logStart, logStart | 0x141, -STRINGS[118]), e);
		}
	}

	/**
	 * Constructor used in layout xml file, contain activity context and
	 * attributes.
	 */
	public AdView(Context context, AttributeSet attrs) {
		// Same setup as the Activity constructor, used when the view is inflated from a layout.
		super(context, attrs);
		Logger.info(decode(-STRINGS[448], STRINGS[325], 27) + DeviceUtils.getDebugInfo());
		messageHandler = new MessageHandler(handler, this.adListener);
		try {
			this.url = Url.getInstance(getContext());
			init();
		} catch (Exception e) {
			isAnyIssue = true;
			if (this.messageHandler != null)
				this.messageHandler
						.onIntegrationError(decode(stringKey & 0x30, 285, STRINGS[419] + 1));
			byte logStart = STRINGS[449];
			Logger.errorThrowable(decode(logStart, logStart | 0x141, -STRINGS[118]), e);
		}
	}

	/**
	 * Creates an ad view that reports to the given listener.
	 */
	protected AdView(Context context, AdListener listener) {
		// Unlike the public constructors, starts no validation of its own and leaves isAnyIssue
		// false, and it sets bannerType to the same type getAd uses for a stored response.
		super(context);
		this.bannerType = decode(STRINGS[90], STRINGS[132], STRINGS[449]);
		messageHandler = new MessageHandler(handler, listener);
		this.url = Url.getInstance(getContext());

		// Starts hidden; handler message 0 is what shows the view.
		setVisibility(View.GONE);
		// set bg drawable
		bannerBgDrawable = getBackground();
		setClickable(true);
		setFocusable(true);
		setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
	}

	public final void setNewAdListener(AdListener listener) {
		// A non-null listener gets a fresh MessageHandler; a null one puts the AdConfig default
		// into adListener and leaves the current MessageHandler unchanged.
		if (listener != null) {
			this.adListener = listener;
			messageHandler = new MessageHandler(handler, this.adListener);
		} else
			this.adListener = AdConfig.getAdListener();
	}

	@Override
	protected synchronized void init() throws Exception {
		// launchNewHttpTask sets the static in-progress flag and starts a ValidationTask;
		// onTaskComplete clears the flag and then either enables the SDK and prepares the view or
		// marks an issue.
		TaskListener validationTask = new TaskListener() {
			@Override
			public void onTaskComplete(Object result) {
				Boolean valid = (Boolean) result;
				isValidationInProgress = false;
				// On success the view is reset to hidden, clickable and focusable, the EULA step
				// runs, and the ad start is carried out.
				if (valid) {
					isAnyIssue = false;

					AdSdkBase.enableSDK(getContext());

					// set visibility of view to gone
					setVisibility(View.GONE);
					// set bg drawable
					bannerBgDrawable = getBackground();

					setClickable(true);
					setFocusable(true);

					DeviceUtils.refreshToken();
					// this view takes focus before its descendants.
					setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

					// show eula
					if (!AdSdkBase.isEulaAccepted(getContext())) {
						// The dialog appears only when it may be shown and neither another EULA
						// nor a full-screen ad is currently showing.
						if (AdSdkBase.canShowEula(getContext())
								&& !AdSdkBase.isEulaShowing()
								&& !AdActivity.isAdShowing()) {
							// show EULA dialog
							EulaDialog.showEula(getContext(),
									messageHandler);
						}
					}
					// EULA already accepted: run the EULA task
					else {
						try {
							if (AdSdkBase.isEulaAccepted(getContext()))
								new EulaTask(getContext()).launchNewHttpTask();
						} catch (Exception e) {
							Logger.errorThrowable("Error while showing EULA: ",
									e);
						}
					}

					// loadAd called during validation returns without arming a timer, so this call
					// completes it.
					if (isStartAdCalled)
						loadAd();
				} else {
					isAnyIssue = true;
				}
			}

			@Override
			public void launchNewHttpTask() {
				isValidationInProgress = true;
				new ValidationTask(getContext(), this, messageHandler)
						.execute();
			}
		};

		validationTask.launchNewHttpTask();
	}

	/** function to start periodic ad call with ad refresh time */
	@Override
	public void loadAd() {
		// The timer is armed only with no recorded issue and no running validation; a call while a
		// timer exists only resets canFetchAd. The first tick comes after 1000 ms, then every
		// adRefreshTime seconds, e.g. 30 gives ticks at 1 s, 31 s and 61 s.
		try {
			isStartAdCalled = true;

			if (isAnyIssue == false && isValidationInProgress == false) {
				this.canFetchAd = true;
				if (this.timer == null) {
					this.timer = new Timer();
					TimerTask task = new TimerTask() {
						public void run() {
							Logger.noop();
							getAd();
						}
					};
					this.timer.scheduleAtFixedRate(task, 1000,
							(this.adRefreshTime * 1000L));
				}
			}
		} catch (Exception e) {
			Logger.errorThrowable(decode(STRINGS[239], STRINGS[87], STRINGS[834]), e);
			int errorStart = stringKey & 0x30;
			this.messageHandler.onAdError(decode(errorStart, errorStart | 0x284, -STRINGS[78]));
		}
	}

	@Override
	public void stopAd() {
		try {
			// Cleared first so later attach and focus callbacks do not restart ads.
			this.isStartAdCalled = false;
			removeTimerThread(true);
			handler.sendEmptyMessage(8);
			messageHandler.onCloseListener();
			// Resetting the time lets the next loadAd fetch on its first tick instead of waiting
			// out the old period.
			lastAdfetchedTime = 0;
			// Must come after removeTimerThread, which sets canFetchAd back to true whenever it
			// cancels a timer.
			this.canFetchAd = false;
		} catch (Exception e) {
			Logger.errorThrowable(decode(STRINGS[0], STRINGS[129], STRINGS[834]), e);
			this.messageHandler.onAdError(decode(stringKey & 0x30, 657, STRINGS[424]));
		}
	}

	/**
	 * Remove old Timer Thread if it exist.
	 */
	private void removeTimerThread(boolean includingAd) {
		// With includingAd false only the timer and any running request thread stop, leaving the
		// shown ad in place; with true the view is also hidden and both ad children are removed
		// and destroyed.
		try {

			// remove old thread
			if (this.timer != null) {
				// remove timer
				this.timer.cancel();
				this.timer = null;
				Logger.info(decode(STRINGS[449], 810, STRINGS[17]));
				// Callers that want fetching off must set canFetchAd after this call, as stopAd
				// does.
				this.canFetchAd = true;

				// Interrupting lets a request thread that is waiting stop early; a failure to
				// interrupt is only logged.
				if (adThread != null && adThread.isAlive()) {
					try {
						// break thread from waiting state
						adThread.interrupt();
					} catch (Exception e) {
						Logger.ignoreError(decode(STRINGS[553], 408, STRINGS[114] - 1),
								e);
					}
				}

			}

			if (includingAd) {
				// Message 8 hides the view on the handler's thread.
				handler.sendEmptyMessage(8);

				if (imageBanner != null) {
					removeView(imageBanner);
					imageBanner.removeAllViews();
					imageBanner.destroy();
					Logger.info(decode(STRINGS[449], stringKey - 2, 41));
				}

				if (mraidView != null) {
					removeView(mraidView);
					mraidView.removeAllViews();
					mraidView.destroy();
					Logger.info(decode(STRINGS[449], stringKey - 2, 41));
				}
			}
		} catch (Exception e) {
			Logger.info(decode(STRINGS[553], 794, stringKey & 0x2a), e);
		}
	}

	/**
	 * Sets the ad response to be parsed on the next getAd call.
	 */
	static void setJsonObject(JSONObject object) {
		// Static and shared by every instance: the next getAd on any AdView parses it instead of
		// sending a request, and parseAd clears it afterwards, even when parsing fails.
		jsonObject = object;
	}

	/**
	 * Values of zero or below leave the uber parameter out of requests.
	 */
	static void setUber(int u) {
		uber = u;
	}

	/**
	 * This will fetch the ad.
	 */
	@Override
	protected synchronized void getAd() {
		// Runs on the Timer thread and is synchronized on the view. A stored response is used
		// first and bypasses canFetchAd, debug, the SDK check and the throttle.
		if (jsonObject != null) {
			lastAdfetchedTime = System.currentTimeMillis();
			parseAd(jsonObject, decode(STRINGS[90], STRINGS[132], STRINGS[449]));

		} else if (this.canFetchAd && !debug) {
			if (!AdSdkBase.isSDKEnabled(getContext())) {
				this.messageHandler
						.onAdError(decode(STRINGS[100], 612, STRINGS[95]));
				return;
			} else if (isAdRequestInProgress) {
				decode(STRINGS[449], 738, STRINGS[21]);
				Logger.noop();
				return;
			} else if (((System.currentTimeMillis() - lastAdfetchedTime + 999) / 1000) < adRefreshTime) {
				// Seconds since the last request are rounded up, so the tick one refresh period
				// later is not turned away.
				byte logStart = STRINGS[449];
				decode(logStart, logStart | 0x10a, STRINGS[10]);
				Logger.noop();
				return;
			}

			// One request's callback pair: launchNewHttpTask picks the URL and parameters and
			// starts the HTTP thread, and onTaskComplete checks the reply's type against
			// bannerType before parsing.
			TaskListener listener = new TaskListener() {
				// Time the request was sent; copied into lastAdfetchedTime only when a non-empty
				// reply arrives.
				private long requestTime;

				/** Encoded text, read by decodeResponse(...). */
				private static final byte[] RESPONSE_STRINGS = {63, -72, -121, 61, 4, -10, 3, 12, -10, 22, -18, -2, 12, 14, 28, -7,
						37, -48, 30, -2, 26, -19, -42, 67, -44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30, -11, -33,
						28, 33, 17, -50, 11, 51, 5, -67, 23, 13, 17, -27, 10, 13, 9, -34, 23, 13, 17, -27, 10, 13,
						8, -19, 17, 22, -4, -23, 9, 30, -45, 5, 21, 31, -30, -12, 28, -7, 37, -48, 30, -2, 26, -19,
						-42, 67, -44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33, 17, -50, 11, 51, 5,
						-67, 24, 13, 37, -48, 8, 30, 9, -35, 17, 21, -2, -38, 21, 32, -12, -33, 25, 32, -34, -6, 31,
						4, 25, -50, 33, 5, 8, -21, 20, 5, -30, 8, 42, -31, 47, -42, 15, 37, 7, 3, 28, -7, 37, -48,
						30, -2, 26, -19, -42, 67, -44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33,
						17, -50, 11, 51, 5, -67, 24, 13, 37, -48, 8, 30, 9, -35, 17, 21, -2, -38, 24, 13, 37, -48,
						8, 30, 9, -35, 17, 22, -4, -23, 9, 30, -45, 5, 21, 31, -30, -12, 18, -16, 7, 28, -7, 37,
						-48, 30, -2, 26, -19, -42, 67, -44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28,
						33, 17, -50, 11, 51, 5, -67, 32, -17, 42, -44, 22, -8, 26, -32, 35, 5, 8, -37, 49, 29, -21,
						-27, 9, -8, 59, -52, 12, -7, 42, -34, 21, 42, -17, -42, 20, 34, 17, -63, 25, 28, 10, 7, 12,
						9, -2, 12, -11, 11, 4, -2, 11, 2, 22, -16, 2, 5, -1, 15, -3, 5, -2, -3, 18, -10, 2, 2, 14,
						-8, 14, 11, -8, -2, 5, 6, -2, 12, 28, -7, 37, -48, 30, -2, 26, -19, -42, 67, -44, 8, 31,
						-33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33, 17, -50, 11, 51, 5, -67, 32, -17, 42,
						-44, 22, -8, 26, -32, 35, 5, 8, -37, 49, 28, -28, -23, 12, 51, -28, -20, 19, 5, 37, -61, 30,
						5, 18, -41, 21, 31, -30, -12, 11, 4, -2, -9, 11, 17, -16, 16, 5, -14, 22, -10, 10, -2, 10,
						0, -13, -2, 12, 14, 28, -7, 37, -48, 30, -2, 26, -19, -42, 67, -44, 8, 31, -33, -7, 31, 5,
						-18, -10, 25, 30, -11, -33, 28, 33, 17, -50, 11, 51, 5, -67, 23, 13, 17, -27, 10, 13, 9,
						-34, 32, 5, 8, -21, 20, 5, -30, 8, 42, -31, 47, -42, 15, 37, 7, 3, 11, -11, 3, 21, -3, 5,
						-2, 16, -12, 3, 18, 0};

				// Only read; responseKey | 0x90 is used as an offset argument to decodeResponse.
				private static int responseKey = 5;

				@Override
				public void onTaskComplete(Object result) {
					// The finally block clears isAdRequestInProgress on every path through this
					// try, including the early returns.
					String response = (String) result;
					try {
						Logger.info("Ad json:" + response);
						if (response == null || response.isEmpty()) {
							messageHandler
									.onAdError("Error occurred while retriving ad.");
							return;
						}

						// Stamped before parsing, so a no-ad, mismatched or unparseable response
						// still starts the refresh wait. An empty response returns above without
						// stamping. The wait counts from the request, as the refresh ticks do.
						lastAdfetchedTime = requestTime;

						// A reply that is not valid JSON throws here and is reported as a
						// retrieval error by the catch block.
						JSONObject jsonResponse = new JSONObject(response);

						// The type is read under the same key that launchNewHttpTask sends
						// bannerType under; a missing or null field leaves it empty.
						String newBannerType = "";
						int typeKeyStart = -RESPONSE_STRINGS[291];
						if (!jsonResponse
								.isNull(decodeResponse(typeKeyStart, typeKeyStart | 0x1c2, RESPONSE_STRINGS[3])))
							newBannerType = jsonResponse
									.getString(decodeResponse(typeKeyStart, typeKeyStart | 0x1c2, RESPONSE_STRINGS[3]));

						// check if bannerType is present or not
						if (newBannerType == null || newBannerType.equals("")) {
							Logger.info("No banner type present in response.");

							int respCode = 0;
							if (!jsonResponse.isNull(decodeResponse(RESPONSE_STRINGS[207], 169, RESPONSE_STRINGS[23] - 1)))
								respCode = jsonResponse
										.getInt(decodeResponse(RESPONSE_STRINGS[207], 169, RESPONSE_STRINGS[23] - 1));
							String reason = "";
							if (!jsonResponse.isNull(decodeResponse(RESPONSE_STRINGS[7], RESPONSE_STRINGS[308], 65)))
								reason = jsonResponse
										.getString(decodeResponse(RESPONSE_STRINGS[7], RESPONSE_STRINGS[308], 65));
							messageHandler.onNoAdResponse(respCode, reason);
							handler.sendEmptyMessage(8);
							return;
						}

						// This first branch matches the request type that launchNewHttpTask sends
						// to the inappreq URL and accepts several reply types; the later branches
						// accept only a reply of their own type or a listed pair.
						byte requestTypeStart = RESPONSE_STRINGS[389];
						if (bannerType.equals(decodeResponse(RESPONSE_STRINGS[25], requestTypeStart, requestTypeStart | 0x41))) {
							// This reply type is the one sent to the rmbreq URL; it needs a
							// placement of MIT or MIN, which sets placementType before parsing.
							// Another placement is reported as an error, and a missing placement
							// throws and is reported by the catch block.
							if (newBannerType.equals(decodeResponse(RESPONSE_STRINGS[39], 178, RESPONSE_STRINGS[0] - 1))) {
								byte placementStart = RESPONSE_STRINGS[389];
								int placementOffset = placementStart | 0x42;
								String placement = jsonResponse
										.getString(decodeResponse(placementStart, placementOffset, placementOffset));
								if (placement.equals("MIT")) {
									placementType = decodeResponse(RESPONSE_STRINGS[25], 160, RESPONSE_STRINGS[3] - 1);
								} else if (placement.equals("MIN")) {
									placementType = decodeResponse(RESPONSE_STRINGS[25], responseKey | 0x90, RESPONSE_STRINGS[23] - 1);
								} else {
									Logger.info("Invalid placement type for rich media.");
									messageHandler
											.onAdError("Invalid placement type for rich media.");
									return;
								}
								parseAd(jsonResponse, newBannerType);
							}
							else if (newBannerType.equals(decodeResponse(RESPONSE_STRINGS[25], 164, RESPONSE_STRINGS[23]))
									|| newBannerType
											.equals(decodeResponse(RESPONSE_STRINGS[362], 248, RESPONSE_STRINGS[23] + 1))) {
								parseAd(jsonResponse, newBannerType);
							} else if (newBannerType.equals(decodeResponse(RESPONSE_STRINGS[7], 81, 56))) {
								if (canShowMR)
									parseAd(jsonResponse, newBannerType);
								else
									Logger.warn("Can not show this ad.");
							} else {
								Logger.info("Invalid banner type in inappad json: "
										+ newBannerType);
								messageHandler
										.onAdError("Incorrect banner recived.");
							}
						}
						else if (bannerType.equals(decodeResponse(RESPONSE_STRINGS[39], 178, RESPONSE_STRINGS[0] - 1))
								&& newBannerType.equals(decodeResponse(RESPONSE_STRINGS[39], 178, RESPONSE_STRINGS[0] - 1))) {
							parseAd(jsonResponse, newBannerType);
						}
						else if (bannerType.equals(decodeResponse(RESPONSE_STRINGS[25], 164, RESPONSE_STRINGS[23]))
								&& (newBannerType.equals(decodeResponse(RESPONSE_STRINGS[25], 164, RESPONSE_STRINGS[23]))
										|| newBannerType.equals(decodeResponse(RESPONSE_STRINGS[362], 248, RESPONSE_STRINGS[23] + 1)))) {

							parseAd(jsonResponse, newBannerType);
						}
						else if (bannerType.equals(decodeResponse(RESPONSE_STRINGS[7], 81, 56))
								&& newBannerType.equals(decodeResponse(RESPONSE_STRINGS[7], 81, 56))) {

							parseAd(jsonResponse, newBannerType);
						} else {
							Logger.info("Invalid banner type in json: "
									+ newBannerType);
							messageHandler.noAdListener();
						}

					} catch (Exception e) {
						Logger.info(
								"error occurred while parsing banner", e);
						messageHandler
								.onAdError("Error occurred while retriving ad.");
					} finally {
						isAdRequestInProgress = false;
					}
				}

				@Override
				public void launchNewHttpTask() {
					try {
						Logger.info("Getting Banner Ad>>");
						isAdRequestInProgress = true;
						// Taken before the thread starts, so the refresh wait counts from sending,
						// not from the reply.
						requestTime = System.currentTimeMillis();
						String reqUrl;

						// The URL key depends on bannerType, with a test key replacing it in test
						// mode; any type other than the two compared here uses the bn keys.
						if (bannerType != null
								&& bannerType.equals(decodeResponse(RESPONSE_STRINGS[39], 178, RESPONSE_STRINGS[0] - 1))) {
							byte keyStart = RESPONSE_STRINGS[389];
							reqUrl = Url.getUrl(Url.UrlKey.rmbreq, decodeResponse(keyStart, keyStart | 0x1b9, RESPONSE_STRINGS[7]));
							if (isTestMode)
								reqUrl = Url.getUrl(Url.UrlKey.rmbtes,
										decodeResponse(RESPONSE_STRINGS[389], RESPONSE_STRINGS[3], RESPONSE_STRINGS[381]));
						} else if (bannerType != null
								&& bannerType.equals(decodeResponse(RESPONSE_STRINGS[25], RESPONSE_STRINGS[389],
										RESPONSE_STRINGS[389] | 0x41))) {
							byte keyStart = RESPONSE_STRINGS[389];
							reqUrl = Url.getUrl(Url.UrlKey.inappreq, decodeResponse(keyStart, keyStart | 0x137, RESPONSE_STRINGS[25]));
							if (isTestMode)
								reqUrl = Url.getUrl(Url.UrlKey.inapptes,
										decodeResponse(keyStart, keyStart | 0x17e, RESPONSE_STRINGS[389]));
						} else {
							byte keyStart = RESPONSE_STRINGS[389];
							reqUrl = Url.getUrl(Url.UrlKey.bnreq, decodeResponse(keyStart, keyStart | 0xf5, RESPONSE_STRINGS[4]));
							if (isTestMode)
								reqUrl = Url.getUrl(Url.UrlKey.bntes,
										decodeResponse(keyStart, keyStart | 0x90, RESPONSE_STRINGS[25]));
						}

						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						if(uber > 0)
							nameValuePairs.add(new BasicNameValuePair("uber",uber+""));
						// The type parameter's name is the same key the reply's type is later read
						// from.
						int configStart = -RESPONSE_STRINGS[291];
						nameValuePairs
								.add(new BasicNameValuePair(
										decodeResponse(configStart, configStart | 0x1c2, RESPONSE_STRINGS[3]), bannerType));
						nameValuePairs.add(new BasicNameValuePair("supports",DeviceUtils.getCapabilities(getContext())+""));
						nameValuePairs.add(new BasicNameValuePair("placement_type",placementType+""));
						nameValuePairs.add(new BasicNameValuePair("canShowMR", canShowMR+""));

						HttpTask httpTask = new HttpTask(getContext(), this,
								nameValuePairs, reqUrl, 0L, true);

						// Held in adThread so removeTimerThread can interrupt the request.
						adThread = new Thread(httpTask, "AdView");
						adThread.start();

					} catch (Exception e) {
						Logger.errorThrowable("Request error", e);
					}
				}

				/** Decodes an obfuscated string from RESPONSE_STRINGS. */
				private static String decodeResponse(int start, int offset, int lengthKey) {
					// Builds 72 - lengthKey bytes: the first is start + 97, and each next one is
					// the previous value minus the table byte at the next position plus 3, reading
					// from index 455 - offset upward. Each byte becomes a char from 0 to 255, and
					// the result is interned. lengthKey must be below 72 and the reads must stay
					// inside the table, or an array exception follows.
					int length = 72 - lengthKey;
					int value = start + 97;
					int position = 454 - offset;
					byte[] source = RESPONSE_STRINGS;
					byte[] chars = new byte[length];
					int last = length - 1;
					int index;
					if (source == null) {
						index = 0;
						value = -value + last + 3;
					} else {
						index = 0;
					}
					while (true) {
						position++;
						chars[index] = (byte) value;
						if (index == last) {
							return new String(chars, 0).intern();
						}
						byte step = source[position];
						index++;
						value = -step + value + 3;
					}
				}

			};

			// An exception from HttpTask.checkConnection skips the request, and its message goes
			// to onAdError.
			try {
				HttpTask.checkConnection(getContext());
				listener.launchNewHttpTask();
			} catch (Exception ex) {
				this.messageHandler.onAdError(ex.getMessage());
			}

		} else {
			decode(STRINGS[449], 386, STRINGS[100]);
			Logger.noop();
		}

	}

	/**
	 * Parse appropriate ad type.
	 */
	@Override
	protected void parseAd(JSONObject finalJson, final String appropriateAdType) {
		try {
			// The type compared here chooses parseLocalConfig over parseResponse; it is the same
			// value onConfigurationChanged treats as the rich media mode.
			banner360Parser = null;
			banner360Parser = new RemoteConfig(getContext(), finalJson);

			if (appropriateAdType.equals(decode(STRINGS[146], -STRINGS[288], STRINGS[9] + 1))) {
				banner360Parser.parseLocalConfig();
			}
			else {
				banner360Parser.parseResponse();
			}

			// Sizes come from the parsed ad before the loader runs, so the new child is created
			// with the updated widthDp and heightDp.
			resizeBanner(banner360Parser.getMode(), banner360Parser.getWidth(),
					banner360Parser.getHeight());

			// load thread
			handler.post(new Runnable() {
				private static final byte[] TYPE_BYTES = {95, 20, -123, -80, -11, -8, 3, -11, 12, -10, -3, 3, -10};
				private static int seed = 243;

				@Override
				public void run() {
					// decodes the ad type name to compare against
					int value = 114;
					int index = -1;
					byte[] source = TYPE_BYTES;
					int position = 4;
					byte[] chars = new byte[10];
					if (source == null) {
						position = 4 + 1;
						value = value + 9 + 2;
					}
					while (true) {
						index++;
						chars[index] = (byte) value;
						if (index == 9) {
							if (appropriateAdType.equals(new String(chars, 0).intern())) {
								// Rich media with a ready parser and no carrier name downloads the
								// script through fetchJS first; otherwise it loads at once.
								if (banner360Parser.isReady()
										&& (DeviceUtils.getCarrier() == null || DeviceUtils
												.getCarrier().isEmpty())) {
									fetchJS();
								} else {
									loadRichMediaAd();
								}
							}
							else {
								loadBannerAd();
							}
							return;
						}
						byte step = source[position];
						position++;
						value = value + step + 2;
					}
				}
			});

			// a refresh time sent with the ad replaces the current one
			int timeout = banner360Parser.getTimeout();
			// Zero or negative timeouts keep the current period; a different positive one
			// reschedules at once, e.g. 30 replaced by 45 restarts ticks with a first delay of
			// 45000 ms.
			if (timeout > 0 && this.adRefreshTime != timeout) {
				this.adRefreshTime = timeout;

				this.updateTimer();
			}

		} catch (JSONException e) {

			// Malformed ad JSON is only logged; the listener is not told.
			Logger.ignoreError(decode(-STRINGS[118], 514, STRINGS[33]) + e.getMessage());
		} catch (Exception e) {
			Logger.errorThrowable(decode(-STRINGS[849], 452, STRINGS[88]), e);
		}

		// the stored response is used only once
		jsonObject = null;
	}

	/**
	 * Creates the image banner from the parsed ad.
	 */
	@Override
	protected void loadBannerAd() {
		try {
			// set bg drawable
			setBackGround();

			if (banner360Parser != null) {
				// Ads whose version is above zero need a non-empty redirect URL and other ads need
				// a title; when that check fails the method logs and returns without telling the
				// listener.
				if (banner360Parser.getVersion() > 0) {
					if (banner360Parser.getRedirectUrl().equals("")) {
						Logger.warn(decode(STRINGS[100] - 1, 723, 41));
						return;
					}
				} else if (banner360Parser.getTitle() == null
						|| banner360Parser.getTitle().isEmpty()) {
					Logger.warn(decode(STRINGS[90], 115, stringKey & 0x2a));
					return;
				}

				int foundStart = -STRINGS[448];
				Logger.info(decode(41, foundStart, foundStart - 4));

				messageHandler.onAdLoadingListener();

				// Both child fields are cleared so that only the new child is referenced; earlier
				// children stay in the layout until removed.
				imageBanner = null;
				mraidView = null;

				imageBanner = new ImageBanner(getContext(), widthDp, heightDp,
						handler, banner360Parser, animationDrawListener,
						isTestMode, this);

				// Existing children are queued before the new one is added, so the new child is
				// never among them; they leave when its entry animation ends.
				animateOldViews();
				Animation anim = createAnimation(false);
				if (anim != null)
					imageBanner.startAnimation(anim);
				addView(imageBanner);

				Logger.info(decode(STRINGS[449], 131, STRINGS[553]));
			} else {

				// Without a parsed ad the view is emptied and hidden, and an error is reported.
				removeAllViews();
				setVisibility(View.GONE);
				messageHandler
						.onAdError(decode(stringKey & 0x30, STRINGS[4], STRINGS[17]));
			}
		} catch (Exception e) {
			Logger.ignoreError(decode(stringKey & 0x30, STRINGS[4], STRINGS[17]), e);
			messageHandler.onAdError(decode(stringKey & 0x30, STRINGS[4], STRINGS[17]));
		}
	}

	/** Downloads the rich media script, then loads the rich media ad. */
	private void fetchJS() {
		// The download result sets the parser's ready flag, with null, empty or HTML content
		// counting as unavailable; loadRichMediaAd then runs either way and does its own checks.
		TaskListener jsDownload = new TaskListener() {
			@Override
			public void onTaskComplete(Object result) {
				String myJs = (String) result;
				if (myJs == null || myJs.isEmpty() || myJs.contains("<html>")) {
					Logger.warn("Rich media not available, server error.");
					banner360Parser.setReady(false);
				}
				else {
					banner360Parser.setReady(true);
				}

				loadRichMediaAd();
			}

			@Override
			public void launchNewHttpTask() {
				new JSFetchingTask(getContext(), this, banner360Parser
						.getAppId()).execute();
			}
		};

		jsDownload.launchNewHttpTask();
	}

	/**
	 * This method will inflate view as per rich media json.
	 */
	@Override
	protected void loadRichMediaAd() {
		try {
			setBackGround();

			if (banner360Parser != null) {
				// Same checks as loadBannerAd, but with null checks and the app id in place of the
				// title; a failed check only logs.
				if (banner360Parser.getVersion() > 0) {
					if (banner360Parser.getRedirectUrl() == null
							|| banner360Parser.getRedirectUrl().isEmpty()) {
						Logger.info(decode(STRINGS[100] - 1, 723, 41));
						return;
					}
				} else if (banner360Parser.getAppId() == null
						|| banner360Parser.getAppId().isEmpty()) {
					Logger.info(decode(STRINGS[449], stringKey & 0x39a, -STRINGS[118]));
					return;
				}
				Logger.info(decode(41, 497, STRINGS[88] + 1));

				messageHandler.onAdLoadingListener();

				imageBanner = null;
				mraidView = null;

				// MraidView reports through messageHandler directly, while ImageBanner is given
				// the handler and the animation listener.
				mraidView = new MraidView(getContext(), this, banner360Parser,
						messageHandler);

				animateOldViews();
				Animation anim = createAnimation(false);
				if (anim != null)
					mraidView.startAnimation(anim);
				addView(mraidView);
			} else {
				removeAllViews();
				setVisibility(View.GONE);

				Logger.info(decode(STRINGS[449], 217, STRINGS[419] + 1));
				messageHandler
						.onAdError(decode(STRINGS[449], 470, -STRINGS[448]));
			}

		} catch (Exception e) {
			int errorStart = stringKey & 0x30;
			Logger.ignoreError(decode(errorStart, errorStart | 0x204, STRINGS[74]),
					e);
			int messageStart = stringKey & 0x30;
			messageHandler.onAdError(decode(messageStart, messageStart | 0x204, STRINGS[74]));
		}

	}

	@Override
	public void setVisibility(int visibility) {
		// Calls that would not change the visibility are skipped; otherwise every child gets it
		// first, then the view, under the view's lock.
		if (super.getVisibility() != visibility)
			synchronized (this) {
				int childrenCount = getChildCount();
				for (int i = 0; i < childrenCount; i++)
					getChildAt(i).setVisibility(visibility);
				super.setVisibility(visibility);
			}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus stops ticks and any request but keeps the shown ad; regaining focus
		// restarts only if loadAd was called and not stopped.
		if (hasWindowFocus) {
			if (this.isStartAdCalled)
				loadAd();
		} else {
			removeTimerThread(false);
		}

		super.onWindowFocusChanged(hasWindowFocus);
		getParent();
	}

	@Override
	protected void onAttachedToWindow() {
		// Reattaching restarts the timer after onDetachedFromWindow removed it together with the
		// ad.
		if (this.isStartAdCalled)
			loadAd();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching stops the timer and destroys both ad children.
		removeTimerThread(true);
		super.onDetachedFromWindow();
	}

	@Override
	protected void updateTimer() {
		// Only a running timer is rescheduled; with none, the new period takes effect at the next
		// loadAd. After a change the first tick waits a full period instead of loadAd's 1000 ms.
		try {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;

				this.canFetchAd = true;
				this.timer = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						Logger.noop();
						getAd();
					}
				};
				this.timer.scheduleAtFixedRate(task, (this.adRefreshTime * 1000L),
						(this.adRefreshTime * 1000L));
				Logger.info(decode(STRINGS[553], 195, STRINGS[100]) + this.adRefreshTime);
			}
		} catch (Exception e) {
			byte logStart = STRINGS[21];
			Logger.ignoreError(decode(logStart, logStart | 0x1b1, -STRINGS[849]), e);
		}
	}

	/**
	 * used to move other old views as animation called begins. for this
	 * animation must not be null.
	 */
	private void animateOldViews() {
		// Every current child is queued in oldViews when createAnimation(true) returns an
		// animation.
		int childrenCount = getChildCount();
		if (childrenCount > 0) {
			Animation anim = createAnimation(true);
			for (int i = 0; i < childrenCount; i++) {
				if (anim != null && getChildAt(i) != null)
					oldViews.add(getChildAt(i));
			}
		}
	}

	/**
	 * Runs when a new child's entry animation ends; message 2 then removes the children it
	 * replaced.
	 */
	AdViewBase.AnimationDrawListener animationDrawListener = new AdViewBase.AnimationDrawListener() {
		@Override
		public void onAnimationEnd() {
			handler.sendEmptyMessage(2);
		}
	};

	/** Applies visibility changes and removes replaced views on the UI thread. */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handler() with no Looper binds to the thread that constructs the view, so these
			// cases run there. Codes -4 and 8 hide with GONE, 4 with INVISIBLE, 0 shows, 2 removes
			// replaced children, and other codes are ignored.
			switch (msg.what) {
			case -4:
				setVisibility(View.GONE);
				break;
			case 0:
				setVisibility(View.VISIBLE);
				break;
			case 2:
				removeOldViews();
				break;
			case 4:
				setVisibility(View.INVISIBLE);
				break;
			case 8:
				setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Parent measure specs are ignored: the view always takes exactly the pixel size from
		// resizeBanner, and its children are measured against that size.
		int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(w, h);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void resizeBanner(String newMode, int newWidth, int newHeight) {
		DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		float density = metrics.density;

		// Ad sizes below 320 x 50 dp are raised to that minimum before conversion.
		if (newWidth < 320)
			newWidth = 320;
		if (newHeight < 50)
			newHeight = 50;

		// dp become pixels rounded to nearest, e.g. 50 dp at density 1.5 gives 75.5 and so 75 px.
		height = (int) ((newHeight * density) + 0.5f);
		heightDp = newHeight;
		width = (int) ((newWidth * density) + 0.5f);
		widthDp = newWidth;

		// The banner is then fitted to the screen with its aspect ratio kept, scaled by whichever
		// side overflows more.
		int screenWidth = width;
		int screenHeight = height;
		if (metrics.heightPixels < height)
			screenHeight = metrics.heightPixels;
		if (metrics.widthPixels < width)
			screenWidth = metrics.widthPixels;

		float heightRatio = ((float) height / screenHeight);
		float widthRatio = ((float) width / screenWidth);

		// Height overflows more: at density 1, a 320 x 400 dp ad on a 1000 x 200 px screen gives
		// ratios 2.0 and 1.0, so the banner becomes 160 x 200 px.
		if (heightRatio > widthRatio) {
			width = (int) (width / (heightRatio));
			height = screenHeight;

			widthDp = (int) (width / density);
			heightDp = (int) (screenHeight / density);

			new StringBuilder().append(decode(STRINGS[90], stringKey & 0x170, -STRINGS[219])).append(heightRatio)
					.append(decode(STRINGS[207], -STRINGS[448], stringKey & 0x3a)).append(widthRatio)
					.append(decode(STRINGS[207], -STRINGS[448], stringKey & 0x3a)).append(width)
					.append(decode(STRINGS[207], -STRINGS[448], stringKey & 0x3a)).append(height)
					.append(decode(STRINGS[207], -STRINGS[448], stringKey & 0x3a)).append(widthDp)
					.append(decode(STRINGS[207], -STRINGS[448], stringKey & 0x3a)).append(heightDp);
			Logger.noop();
		} else {
			// Width overflows at least as much, or nothing overflows and both ratios are 1: at
			// density 2, 320 x 50 dp on a 320 px wide screen gives widthRatio 2.0, so 320 x 50 px,
			// or 160 x 25 dp, which is below the earlier 50 dp minimum.
			width = screenWidth;
			height = (int) (height / (widthRatio));

			widthDp = (int) (screenWidth / density);
			heightDp = (int) (height / density);

			new StringBuilder().append(decode(STRINGS[153], STRINGS[242], STRINGS[834])).append(heightRatio)
					.append(decode(STRINGS[207], -STRINGS[448], stringKey & 0x3a)).append(widthRatio)
					.append(decode(STRINGS[207], -STRINGS[448], stringKey & 0x3a)).append(width)
					.append(decode(STRINGS[207], -STRINGS[448], stringKey & 0x3a)).append(height)
					.append(decode(STRINGS[207], -STRINGS[448], stringKey & 0x3a)).append(widthDp)
					.append(decode(STRINGS[207], -STRINGS[448], stringKey & 0x3a)).append(heightDp);
			Logger.noop();
		}
	}

	private void removeOldViews() {
		// Every queued child is removed and the queue is emptied.
		for (View view : oldViews) {
			removeView(view);
		}
		oldViews.clear();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// The banner is resized for the new screen; three modes update the image banner's
			// layout and one updates the rich media view's, each only when that child is attached.
			// Message 2 first drops the children still waiting for removal.
			if (banner360Parser != null) {
				String newMode = banner360Parser.getMode();
				byte modeStart = STRINGS[10];
				if (newMode.equals(decode(STRINGS[90], STRINGS[132], STRINGS[449]))
						|| newMode.equals(decode(modeStart, modeStart | 0x28, -STRINGS[219]))
						|| newMode.equals(decode(STRINGS[74], 482, 41))) {
					handler.sendEmptyMessage(2);
					resizeBanner(newMode, banner360Parser.getWidth(),
							banner360Parser.getHeight());
					if (imageBanner != null && imageBanner.isAttached()) {
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
						updateViewLayout(imageBanner, params);
					}
				}
				else if (newMode.equals(decode(STRINGS[146], -STRINGS[288], STRINGS[9] + 1))) {
					handler.sendEmptyMessage(2);
					resizeBanner(decode(STRINGS[146], -STRINGS[288], STRINGS[9] + 1),
							banner360Parser.getWidth(),
							banner360Parser.getHeight());

					if (mraidView != null && mraidView.isAttached()) {
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
						updateViewLayout(mraidView, params);
					}

				}
			}
		} catch (Exception e) {
			Logger.info(decode(stringKey & 0x30, 165, 26), e);
		}

	}

	private void setBackGround() {
		try {
			// setBackground exists from API 16, and older versions use setBackgroundDrawable;
			// failures are ignored, leaving the current background.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				this.setBackground(bannerBgDrawable);
			} else {
				this.setBackgroundDrawable(bannerBgDrawable);
			}
		} catch (Exception exception) {
			// Nothing to do
		}
	}

	@Override
	protected int getAdWidth() {
		// Pixel width from the last resizeBanner, 320 before any ad is sized.
		return width;
	}

	@Override
	protected int getAdHeight() {
		return height;
	}

	/** Decodes an obfuscated string from STRINGS. */
	private static String decode(int start, int offset, int lengthKey) {
		// Builds 57 - lengthKey bytes: the first is 117 - start, and each next one adds the table
		// byte at the next position minus 1, reading STRINGS from index offset + 5 upward. Each
		// byte becomes a char from 0 to 255, and the result is interned. lengthKey must be below
		// 57 and offset + length + 3 must be inside the table, or an array exception follows.
		int value = 117 - start;
		int length = 57 - lengthKey;
		int position = offset + 4;
		byte[] source = STRINGS;
		byte[] chars = new byte[length];
		int index;
		if (source == null) {
			value = value + position - 1;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			position++;
			int next = index + 1;
			chars[index] = (byte) value;
			if (next == length) {
				return new String(chars, 0).intern();
			}
			value = source[position] + value - 1;
			index = next;
		}
	}
}
