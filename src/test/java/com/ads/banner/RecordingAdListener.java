/*
 * A test AdListener that appends a short tag to a thread-safe list for each callback, letting
 * tests check which callbacks arrived and in what order.
 */
package com.ads.banner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records, by name, the AdListener callbacks that reach it; errors keep their message. */
class RecordingAdListener implements AdListener {

	/**
	 * SDK threads may add while a test thread reads or polls, which this list allows without
	 * ConcurrentModificationException.
	 */
	final List<String> events = new CopyOnWriteArrayList<String>();

	public void onAdLoadedListener() { events.add("loaded"); }
	public void noAdListener() { events.add("noAd"); }
	public void onAdExpandedListner() { events.add("expanded"); }
	public void onCloseListener() { events.add("close"); }
	public void onAdShowing() { events.add("showing"); }
	public void onAdError(String message) { events.add("error:" + message); }
	/**
	 * Unlike onAdError, the message is dropped, so only the tag is recorded.
	 */
	public void onIntegrationError(String message) { events.add("integration"); }
	public void onAdLoadingListener() { events.add("loading"); }
	public void onAdClosed() { events.add("closed"); }
	public void onAdClickedListener() { events.add("clicked"); }
	public void onAdCached(AdConfig.AdType type) { events.add("cached:" + type); }
}
