/*
 * Robolectric tests that drive the settings screen's banner and the AdActivity opt-in dialog.
 * Static state, meaning the showing flags and the EULA listener, is reset around each test.
 * AsyncTasks run inline, and work on other threads is awaited by polling the main looper. The
 * network tests reach the server at Url.instance.base; one points that base at a refused port and
 * restores it afterwards.
 */
package com.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.renrivel.dictionary.Dictionary_font_settings;
import com.renrivel.dictionary.R;

/** The settings screen's banner view from its layout, and the opt-in screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class BannerAndOptInTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void runTasksInPlace() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These flags are static, so they are cleared to keep one test's state from reaching the
		// next.
		BaseAdCache.setEulaShowing(false);
		AdActivity.setAdShowing(false);
	}

	/** Runs the main looper until the value shows up, for work done on other threads. */
	static <T> T await(Supplier<T> value) throws InterruptedException {
		// 200 rounds of idling and a 50 ms sleep give about ten seconds; a null value means keep
		// waiting.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T found = value.get();
			if (found != null) return found;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	@Test
	public void bannerValidatesThenOpensTheOptInScreen() throws Exception {
		Robolectric.buildActivity(Dictionary_font_settings.class).setup();
		// No acceptance is recorded in this test, and the next started activity must be the opt-in
		// screen AdActivity.
		Intent optIn = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(AdActivity.class.getName(), optIn.getComponent().getClassName());
		assertTrue(AdSdkBase.isSDKEnabled(app));
	}

	/** The settings screen's banner once the opt-in is accepted, validated, with loadAd called. */
	private AdView acceptedBanner(RecordingAdListener listener) {
		// Recording acceptance first keeps this banner from opening the opt-in screen, unlike the
		// test above.
		BaseAdCache.setOptinDialogPref(app);
		Dictionary_font_settings settings = Robolectric.buildActivity(Dictionary_font_settings.class).setup().get();
		AdView banner = (AdView) settings.findViewById(R.id.ass);
		banner.setNewAdListener(listener);
		shadowOf(Looper.getMainLooper()).idle();
		return banner;
	}

	/** Needs the ad server's stand-in (stubs/AdServer.java) running, as .ci/run does. */
	@Test
	public void bannerRequestGetsNoAdFromTheAdServerAndHides() throws Exception {
		RecordingAdListener listener = new RecordingAdListener();
		AdView banner = acceptedBanner(listener);
		// The banner is made visible first, so GONE afterwards shows that the no-ad answer hid it.
		banner.setVisibility(View.VISIBLE);
		try {
			// await needs a non-null value, so the check maps to true or null.
			await(() -> listener.events.contains("noAd") ? true : null);
			// One more idle runs anything posted after the event was recorded.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, banner.getVisibility());
		} finally {
			// stopAd runs in finally, so the banner stops even when the wait times out.
			banner.stopAd();
		}
	}

	@Test
	public void bannerRequestWithNoServerReportsAnError() throws Exception {
		// Port 0 takes a free loopback port, and closing the socket leaves a port that refuses
		// connections.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		RecordingAdListener listener = new RecordingAdListener();
		AdView banner = acceptedBanner(listener);
		// Url.instance is static, so its base is saved here and restored in finally for later
		// tests.
		String base = Url.instance.base;
		ReflectionHelpers.setField(Url.instance, "base", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		try {
			// The refused connection must surface as this exact error text.
			await(() -> listener.events.contains("error:Error occurred while retriving ad.") ? true : null);
		} finally {
			banner.stopAd();
			ReflectionHelpers.setField(Url.instance, "base", base);
		}
	}

	/** A template banner reports one outcome, only the touched link is a click, and replaced views are let go. */
	@Test
	public void templateBannerReportsOnceAndOpensOnlyTheTouchedLink() throws Exception {
		RecordingAdListener listener = new RecordingAdListener();
		AdView view = new AdView(app, listener);
		RemoteConfig ad = new RemoteConfig(app, new JSONObject());
		// version and redirectUrl are set by reflection on a config parsed from empty JSON.
		ReflectionHelpers.setField(ad, "version", 4);
		ReflectionHelpers.setField(ad, "redirectUrl", "https://example.com/ad");
		ImageBanner banner = new ImageBanner(app, 320, 50, null, ad, null, true, view);
		WebViewClient client = shadowOf(banner).getWebViewClient();
		// An error followed by page finished must give exactly one event, the error with its
		// description.
		client.onReceivedError(banner, -2, "host lookup", "https://example.com/ad");
		client.onPageFinished(banner, "https://example.com/ad");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("error:host lookup"), listener.events);
		// A touch alone is not a click: without an anchor hit result, loading a resource starts no
		// activity.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		client.onLoadResource(banner, "https://example.com/pixel.png");
		assertNull(shadowOf(app).getNextStartedActivity());
		// Once the hit test reports an anchor for this URL, loading that URL starts an activity
		// whose data is that URL.
		shadowOf(banner).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/offer"));
		client.onLoadResource(banner, "https://example.com/offer");
		assertEquals(Uri.parse("https://example.com/offer"), shadowOf(app).getNextStartedActivity().getData());

		// The banner is both attached and listed in oldViews; message 2 on the view's handler must
		// then detach it and empty the list.
		List<View> replaced = ReflectionHelpers.getField(view, "oldViews");
		view.addView(banner);
		replaced.add(banner);
		view.handler.sendEmptyMessage(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, view.getChildCount());
		assertTrue(replaced.isEmpty());
	}

	private final List<Boolean> optIns = new ArrayList<Boolean>();
	private AdActivity optInScreen;

	/** Opens the opt-in screen as EulaDialog.showEula does, with a publisher EULA listener. */
	private AlertDialog openOptIn() {
		AdConfig.setEulaListener(new EulaListener() {
			public void showingEula() { }
			public void optinResult(boolean optin) { optIns.add(optin); }
		});
		// Launching AdActivity with a plain intent shows the opt-in as the latest AlertDialog.
		optInScreen = Robolectric.buildActivity(AdActivity.class, new Intent(app, AdActivity.class)).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@After
	public void noEulaListener() {
		// AdConfig keeps the listener statically, so it is cleared after every test.
		AdConfig.setEulaListener(null);
	}

	@Test
	public void acceptIsRecordedAndClosesTheOptIn() {
		AlertDialog dialog = openOptIn();
		// the accept button's id is -1, which findViewById never matches: it sits beside decline
		((ViewGroup) dialog.findViewById(-2).getParent()).getChildAt(1).performClick();
		// Accept closes the dialog, finishes the screen, reports true once and records acceptance,
		// so the EULA is not offered again.
		assertFalse(dialog.isShowing());
		assertTrue(optInScreen.isFinishing());
		assertEquals(Arrays.asList(true), optIns);
		assertTrue(BaseAdCache.isEulaAccepted(app));
		assertFalse(BaseAdCache.canShowEula(app));
	}

	@Test
	public void declineIsRecordedAndClosesTheOptIn() {
		AlertDialog dialog = openOptIn();
		dialog.findViewById(-2).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(optInScreen.isFinishing());
		assertEquals(Arrays.asList(false), optIns);
		// Decline reports false and leaves the EULA offerable again.
		assertTrue(BaseAdCache.canShowEula(app));
	}
}
