/*
 * Keeps every setting in static fields, so one value is shared across the whole process.
 * AdViewBase copies the listener and test mode in its field initializers. A setter called after a
 * view is built therefore does not reach that view.
 */
package com.ads.banner;

/**
 * The publisher's settings that the SDK reads: listeners, EULA language, placement, caching and
 * test mode. The EULA language has no setter, so the EULA shows its built-in page.
 */
public final class AdConfig {

	public enum AdType {
		smartwall, interstitial, overlay, landing_page, appwall, video
	}

	public enum EulaLanguage {
		ENGLISH, SPANISH, FRENCH, GERMAN, ITALIAN, RUSSIAN, PORTUGUESE, KOREAN, JAPANESE, TURKISH, CHINESE, ARABIC
	}

	private static AdListener adListener;
	private static EulaListener eulaListener;
	/**
	 * Never assigned, so getEulaLanguage returns null.
	 */
	private static EulaLanguage eulaLanguage;
	/**
	 * Placement id 0 until setPlacementId is called.
	 */
	private static int placementId = 0;
	/**
	 * Caching and test mode are both off until set.
	 */
	private static boolean cachingEnabled = false;
	private static boolean testMode = false;

	public static AdListener getAdListener() {
		return adListener;
	}

	public static void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public static EulaListener getEulaListener() {
		return eulaListener;
	}

	public static void setEulaListener(EulaListener listener) {
		eulaListener = listener;
	}

	public static EulaLanguage getEulaLanguage() {
		return eulaLanguage;
	}

	public static int getPlacementId() {
		return placementId;
	}

	public static void setPlacementId(int id) {
		placementId = id;
	}

	public static boolean isCachingEnabled() {
		return cachingEnabled;
	}

	public static void setCachingEnabled(boolean enabled) {
		cachingEnabled = enabled;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static void setTestMode(boolean enabled) {
		testMode = enabled;
	}
}
