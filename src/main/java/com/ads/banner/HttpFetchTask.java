package com.ads.banner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * GETs on their own thread: one URL whose body goes to the listener (null on failure), or a list
 * of tracking URLs that are only pinged. The SIM country goes along as a request header.
 */
final class HttpFetchTask implements Runnable {

	private final String simCountry;
	private final String[] urls;
	private final TaskListener listener;

	HttpFetchTask(String simCountry, String[] urls) {
		this.simCountry = simCountry;
		this.urls = urls;
		this.listener = null;
	}

	HttpFetchTask(String simCountry, String url, TaskListener listener) {
		this.simCountry = simCountry;
		this.urls = new String[] { url };
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		String body = null;
		for (String url : urls) {
			try {
				body = get(url, simCountry);
			} catch (Exception e) {
				Logger.warnThrowable("Fetch failed: " + url, e);
				body = null;
			}
		}
		if (listener != null) {
			listener.onTaskComplete(body);
		}
	}

	static String get(String url, String simCountry) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (simCountry != null) {
				connection.setRequestProperty("X-Sim-Country", simCountry);
			}
			return readBody(connection);
		} finally {
			connection.disconnect();
		}
	}

	/** The body of a 2xx answer, or null for any other status. */
	static String readBody(HttpURLConnection connection) throws IOException {
		int status = connection.getResponseCode();
		if (status < 200 || status > 299) {
			return null;
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}
}
