/*
 * Robolectric tests of the banner SDK's Main, overlay, app wall, VAST task and 360 banner, each
 * judged by the callbacks a RecordingAdListener collects. Setup runs AsyncTasks inline, builds the
 * host MainActivity through resume, sets the opt-in dialog preference, clears the EULA and
 * ad-showing flags, then registers the listener. Teardown unregisters it, because the listener is
 * held statically and would otherwise keep receiving events in later tests. Work posted to the
 * main looper only runs when a test idles it, so every check on later effects follows an idle
 * call.
 */
package com.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.renrivel.dictionary.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private Activity activity;
	/**
	 * JUnit builds a new MainTest for each test, so every test starts with an empty event list.
	 */
	private final RecordingAdListener listener = new RecordingAdListener();

	@Before
	public void acceptedEulaAndPublisherListener() {
		// AsyncTask background work runs synchronously inside the call that starts it; anything it
		// posts still waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		BaseAdCache.setOptinDialogPref(activity);
		BaseAdCache.setEulaShowing(false);
		AdActivity.setAdShowing(false);
		AdConfig.setAdListener(listener);
	}

	@After
	public void noPublisherListener() {
		AdConfig.setAdListener(null);
	}

	/**
	 * Drains the main looper after construction, so whatever Main posted has run before the test
	 * uses it.
	 */
	private Main validatedMain() {
		Main main = new Main(activity);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Needs the ad server's stand-in (stubs/AdServer.java) running: its {} is a failed status. */
	@Test
	public void requestsDuringValidationAreQueuedThenReplayed() throws Exception {
		Main main = new Main(activity);
		main.startInterstitialAd(AdConfig.AdType.overlay);
		// The request has not run yet because the looper has not been idled, so no next-call time
		// is stored and the value is 0.
		assertEquals(0, BaseAdCache.getNextAdCallTime(activity));
		shadowOf(Looper.getMainLooper()).idle();
		// Idling runs the queued request; the failed answer pushes the next allowed call time past
		// now.
		assertTrue(BaseAdCache.getNextAdCallTime(activity) > System.currentTimeMillis());
		// contains matches the whole element, so this waits for an onAdError whose message is
		// empty, not for any error.
		BannerAndOptInTest.await(() -> listener.events.contains("error:") ? true : null);
	}

	/** An empty entry counts as nothing cached: it is dropped before the IOException is thrown. */
	@Test
	public void showCachedAdWithNothingCachedThrows() throws Exception {
		Main main = validatedMain();
		// The SDK must be enabled here, or showCachedAd could fail for some other reason and the
		// test would pass wrongly.
		assertTrue(BaseAdCache.isSDKEnabled(activity));
		// An empty string is stored as the overlay's JSON.
		main.saveJson(AdConfig.AdType.overlay, "");
		try {
			main.showCachedAd(AdConfig.AdType.overlay);
			fail("nothing is cached");
		} catch (Exception expected) {
			assertNull(main.getJson(AdConfig.AdType.overlay));
		}
	}

	/** The overlay's bridge stays with the ad's own page; after a touch only the touched link is a click. */
	@Test
	public void overlayKeepsItsBridgeToItsPageAndClicksOnlyTheTouchedLink() {
		AdActivity screen = Robolectric.buildActivity(AdActivity.class).get();
		// OverlayAd keeps its token in a static field, which the test fills directly by
		// reflection.
		ReflectionHelpers.setStaticField(OverlayAd.class, "adToken", "token");
		OverlayAd overlay = new OverlayAd(screen);
		overlay.show();
		// The overlay's page is the WebView with id 54 inside the dialog.
		WebView page = (WebView) overlay.findViewById(54);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// The shadow keeps registered JavaScript interfaces in this private map; exactly one
		// exists while the ad's own page is loaded.
		Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(page), "javascriptInterfaces");
		assertEquals(1, bridges.size());
		// Loading any other URL through the client removes the bridge, so the next page cannot
		// reach it.
		client.shouldOverrideUrlLoading(page, "https://example.com/next");
		assertTrue(bridges.isEmpty());
		// After a touch down, a resource load that the hit test does not name as a link, such as
		// an image, is not a click: the overlay stays and nothing is started.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		client.onLoadResource(page, "https://example.com/pixel.png");
		assertTrue(overlay.isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Once the hit test reports an anchor with this URL, loading that same URL counts as the
		// click: the overlay closes and an activity is started with that URL as its data.
		shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/offer"));
		client.onLoadResource(page, "https://example.com/offer");
		assertFalse(overlay.isShowing());
		assertEquals(Uri.parse("https://example.com/offer"), shadowOf(screen).getNextStartedActivity().getData());
	}

	@Test
	public void appWallThatFailsToLoadIsNotShown() {
		// The wall's URL is a static field, set by reflection.
		ReflectionHelpers.setStaticField(AppWallDialog.class, "url", "https://example.com/wall");
		AppWallDialog wall = new AppWallDialog(Robolectric.buildActivity(AdActivity.class).get(), null);
		// The dialog's content view holds the wall's layout, and that layout's first child is its
		// WebView.
		ViewGroup layout = (ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		WebView page = (WebView) layout.getChildAt(0);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// An error reported before the page finishes must stop the wall from showing, so showing
		// never reaches the listener.
		client.onReceivedError(page, -2, "host lookup", "https://example.com/wall");
		client.onPageFinished(page, "https://example.com/wall");
		assertFalse(wall.isShowing());
		assertFalse(listener.events.contains("showing"));
	}

	@Test
	public void videoAnswerThatIsNotVastIsReportedAsAnError() {
		RecordingAdListener video = new RecordingAdListener();
		// The body starts with <VAST but is not a whole document; results go to a separate
		// listener through a MessageHandler on the main looper.
		new VastAdTask(activity, validatedMain(), new MessageHandler(new Handler(Looper.getMainLooper()), video)).handleVast("<VAST", false);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one event arrives, and it is an error.
		assertEquals(1, video.events.size());
		assertTrue(video.events.get(0).startsWith("error:"));
	}

	@Test
	public void remove360BannerAdRemovesItAndReportsClose() {
		Main main = validatedMain();
		main.start360BannerAd(activity);
		// Starting the 360 banner adds the view with id 70700 at once, without idling.
		assertNotNull(activity.findViewById(70700));
		main.remove360BannerAd(activity);
		// Removal and the close callback are checked only after idling, so either may be posted
		// rather than immediate.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.findViewById(70700));
		assertTrue(listener.events.contains("close"));
	}
}
