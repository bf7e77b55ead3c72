package com.ads.banner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A request to the ad server, run on its own thread: it waits its delay, POSTs its parameters to
 * its URL and hands the response body, or null on failure, to its listener.
 */
final class HttpTask implements Runnable {

	private final TaskListener listener;
	private final List<NameValuePair> params;
	private final String url;
	private final long delay;
	private final boolean withDeviceParams;

	/**
	 * withDeviceParams adds the device's carrier and SIM country to the parameters.
	 */
	HttpTask(Context context, TaskListener listener, List<NameValuePair> params, String url, long delay,
			boolean withDeviceParams) {
		init(context);
		this.listener = listener;
		this.params = params;
		this.url = url;
		this.delay = delay;
		this.withDeviceParams = withDeviceParams;
	}

	/** Keeps the application context that the device parameters are read through. */
	static void init(Context context) {
		DeviceUtils.init(context);
	}

	/** Throws when the device has no network connection. */
	@SuppressWarnings("deprecation")
	static void checkConnection(Context context) throws Exception {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			throw new Exception("No network connection.");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		String body;
		try {
			if (delay > 0) {
				Thread.sleep(delay);
			}
			List<NameValuePair> sent = new ArrayList<NameValuePair>(params);
			if (withDeviceParams) {
				sent.add(new BasicNameValuePair("carrier", String.valueOf(DeviceUtils.getCarrier())));
				sent.add(new BasicNameValuePair("country", String.valueOf(DeviceUtils.getSimCountry())));
			}
			body = post(url, sent);
		} catch (Exception e) {
			Logger.warnThrowable("Request failed: " + url, e);
			body = null;
		}
		listener.onTaskComplete(body);
	}

	/** POSTs the parameters form-encoded and returns the body of a 2xx answer. */
	private static String post(String url, List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair param : params) {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			return HttpFetchTask.readBody(connection);
		} finally {
			connection.disconnect();
		}
	}
}
