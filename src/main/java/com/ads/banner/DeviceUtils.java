package com.ads.banner;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Facts about the device and the SDK's session, read from the Android APIs through the application
 * context that init stores.
 */
final class DeviceUtils {

	private static Context context;
	private static String sessionKey;

	static void init(Context c) {
		context = c.getApplicationContext();
	}

	static boolean isReady() {
		return context != null;
	}

	static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/** What the device can do for rich media ads, as a comma-separated list. */
	static String getCapabilities(Context c) {
		StringBuilder supports = new StringBuilder("inlineVideo,calendar");
		if (c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			supports.append(",tel,sms");
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			supports.append(",storePicture");
		}
		return supports.toString();
	}

	private static TelephonyManager telephony() {
		return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	static String getCarrier() {
		return telephony() == null ? null : telephony().getNetworkOperatorName();
	}

	static String getSimCountry() {
		return telephony() == null ? null : telephony().getSimCountryIso();
	}

	static String getDebugInfo() {
		return " " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API "
				+ Build.VERSION.SDK_INT + ")";
	}

	@SuppressWarnings("deprecation")
	static String getSerialNumber() {
		return Build.SERIAL;
	}

	/** The ad server's host, once Url is set up. */
	static String getServerHost() {
		return Url.instance == null ? null : Uri.parse(Url.instance.base).getHost();
	}

	/** No device is exempt from the EULA. */
	static boolean isEulaExempt() {
		return false;
	}

	/** Starts a new session, as after a successful validation. */
	static void refreshToken() {
		sessionKey = UUID.randomUUID().toString();
	}

	static String getSessionKey() {
		if (sessionKey == null) {
			refreshToken();
		}
		return sessionKey;
	}

	static String base64Decode(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/** The first account on the device, or "" when there is none. */
	static String getAccountName() {
		try {
			Account[] accounts = AccountManager.get(context).getAccounts();
			return accounts.length > 0 ? accounts[0].name : "";
		} catch (Exception e) {
			return "";
		}
	}

	static String md5Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	static String getAndroidIdHash() {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : md5Hex(androidId);
	}

	/** The type of the active network, such as WIFI or MOBILE, or "" when offline. */
	@SuppressWarnings("deprecation")
	static String getNetworkName() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network == null ? "" : network.getTypeName();
	}
}
