package com.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.renrivel.dictionary.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private Activity activity;
	private final RecordingAdListener listener = new RecordingAdListener();

	@Before
	public void acceptedEulaAndPublisherListener() {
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
		assertEquals(0, BaseAdCache.getNextAdCallTime(activity));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BaseAdCache.getNextAdCallTime(activity) > System.currentTimeMillis());
		BannerAndOptInTest.await(() -> listener.events.contains("error:") ? true : null);
	}

	/** An empty entry counts as nothing cached: it is dropped before the IOException is thrown. */
	@Test
	public void showCachedAdWithNothingCachedThrows() throws Exception {
		Main main = validatedMain();
		assertTrue(BaseAdCache.isSDKEnabled(activity));
		main.saveJson(AdConfig.AdType.overlay, "");
		try {
			main.showCachedAd(AdConfig.AdType.overlay);
			fail("nothing is cached");
		} catch (Exception expected) {
			assertNull(main.getJson(AdConfig.AdType.overlay));
		}
	}

	@Test
	public void remove360BannerAdRemovesItAndReportsClose() {
		Main main = validatedMain();
		main.start360BannerAd(activity);
		assertNotNull(activity.findViewById(70700));
		main.remove360BannerAd(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.findViewById(70700));
		assertTrue(listener.events.contains("close"));
	}
}
