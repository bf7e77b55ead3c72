package com.ads.banner;

/**
 * A request that starts itself with launchNewHttpTask and gets its result in onTaskComplete.
 */
interface TaskListener<T> {

	void onTaskComplete(T result);

	void launchNewHttpTask();
}
