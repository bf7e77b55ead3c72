/*
 * Robolectric tests for the ad SDK's rules, each built on the shared application context.
 * AsyncTasks run inline through the executor override. Callbacks that MessageHandler posts to the
 * main looper wait until the test idles it, so results are read after idling.
 */
package com.ads.banner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import com.renrivel.dictionary.MainActivity;

/** The rules the ad jobs rest on: throttles, EULA preferences, the ad cache, status mapping, validation. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void runTasksInPlace() {
		// Runnable::run as the executor makes execute run doInBackground on the test thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void callTimesThrottleEachKindSeparately() {
		Main main = new Main(Robolectric.buildActivity(MainActivity.class).setup().get());
		// before and after bracket the calls, so each time is checked as a range: 10000 ms ahead
		// for plain and 360 ads, and 30000 ms for video.
		long before = System.currentTimeMillis();
		BaseAdCache.setNextAdCallTime(app);
		main.setNextVideoAdCall();
		assertTrue(main.setNext360AdCallTime());
		long after = System.currentTimeMillis();
		assertBetween(before + 10000, after + 10000, BaseAdCache.getNextAdCallTime(app));
		assertBetween(before + 30000, after + 30000, main.getNextVideoAdCallTime(app));
		assertBetween(before + 10000, after + 10000, main.getNext360AdCallTime());
	}

	private static void assertBetween(long low, long high, long value) {
		assertTrue(value + " not in " + low + ".." + high, value >= low && value <= high);
	}

	@Test
	public void eulaIsAskedUntilAcceptedAndAgainOnAnotherSerial() {
		assertTrue(BaseAdCache.canShowEula(app));
		assertFalse(BaseAdCache.isEulaAccepted(app));
		BaseAdCache.setOptinDialogPref(app);
		assertFalse(BaseAdCache.canShowEula(app));
		assertTrue(BaseAdCache.isEulaAccepted(app));
		// A new Build.SERIAL makes the stored acceptance not count for this device: the EULA is
		// offered again and isEulaAccepted is false, while wasEulaAccepted still sees the earlier
		// acceptance.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "another-device");
		assertTrue(BaseAdCache.canShowEula(app));
		assertFalse(BaseAdCache.isEulaAccepted(app));
		assertTrue(BaseAdCache.wasEulaAccepted(app));
	}

	@Test
	public void adCacheDatabaseStoresListsAndDeletesRecords() throws Exception {
		AdCacheDatabase db = new AdCacheDatabase(app);
		assertTrue(db.insertRecord("zone1", "{\"ad\":1}", "1700000000") > 0);
		assertTrue(db.insertRecord("zone2", "{}", "1700000001") > 0);
		Cursor records = db.queryAll();
		assertEquals(2, records.getCount());
		records.moveToFirst();
		List<String> first = new ArrayList<String>();
		// Every column of the first row is gathered and only containment is checked, so column
		// order and any extra columns don't affect the result.
		for (int i = 0; i < records.getColumnCount(); i++) {
			first.add(records.getString(i));
		}
		records.close();
		assertTrue(first.containsAll(asList("zone1", "{\"ad\":1}", "1700000000")));
		// deleteAll returns the two rows it removed, and the table is then empty.
		assertEquals(2, db.deleteAll());
		assertEquals(0, db.queryAll().getCount());
	}

	@Test
	public void recurrenceRuleListsItsMonths() throws Exception {
		// The month key is read from a Recurrence parsed from empty JSON, so the test uses
		// whatever name the class expects.
		String byMonth = new CalendarEvent.Recurrence("{}").byMonthKey;
		String rule = new CalendarEvent.Recurrence("{\"" + byMonth + "\":[3,11]}").getRrule();
		// "[S@" is how Java prints a short array by default, so the rule must list the months
		// themselves.
		assertFalse(rule, rule.contains("[S@"));
		assertTrue(rule, rule.contains("11"));
	}

	@Test
	public void serverStatusesBecomeNoAdOrError() {
		RecordingAdListener listener = new RecordingAdListener();
		MessageHandler handler = new MessageHandler(new Handler(Looper.getMainLooper()), listener);
		// 204 and 200 become no ad, and 500 becomes an error with its message. onNoAdResponse
		// treats code 0 as no ad and passes 403 on as an error.
		handler.dispatchEvent(204, "no content");
		handler.dispatchEvent(200, "no ad type");
		handler.dispatchEvent(500, "server error");
		handler.onNoAdResponse(0, "");
		handler.onNoAdResponse(403, "blocked");
		// Events are posted to the main looper, so none are recorded before it is idled.
		assertTrue(listener.events.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("noAd", "noAd", "error:server error", "noAd", "error:blocked"), listener.events);
	}

	@Test
	public void validationFailsOnEachIntegrationProblem() {
		// With no requested permissions and AdActivity removed, both validation checks fail.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
		shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, AdActivity.class));
		RecordingAdListener listener = new RecordingAdListener();
		final List<Boolean> results = new ArrayList<Boolean>();
		new ValidationTask(app, new TaskListener<Boolean>() {
			public void onTaskComplete(Boolean valid) { results.add(valid); }
			public void launchNewHttpTask() { }
		}, new MessageHandler(new Handler(Looper.getMainLooper()), listener)).execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList(false), results);
		assertEquals(asList("integration", "integration"), listener.events);
	}
}
