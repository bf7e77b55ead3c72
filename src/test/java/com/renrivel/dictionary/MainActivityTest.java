/*
 * Drives MainActivity through its custom KeyboardView, search button and word list, and checks its
 * back-button handling. Setup builds the activity through resume and focuses the search field so
 * keys type into it. press taps a key with synthetic touches at the key's centre, and search sets
 * the text, clicks the search button and lays out the list by hand.
 */
package com.renrivel.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private EditText field;
	private KeyboardView keyboard;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		field = (EditText) activity.findViewById(R.id.edittext0);
		keyboard = (KeyboardView) activity.findViewById(R.id.keyboardview);
		field.requestFocus();
	}

	/** Touches the key with this code on the keyboard view, as a finger would. */
	private void press(int code) {
		// Posted work runs first, so earlier presses have taken effect before this one.
		shadowOf(Looper.getMainLooper()).idle();
		for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
			if (key.codes[0] != code) continue;
			// Key coordinates start inside the padding, so the padding is added; the centre is
			// half the key's width and height in.
			float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
			float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
			long now = SystemClock.uptimeMillis();
			keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			// A matching up 10 ms later completes the tap.
			keyboard.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
			return;
		}
		// No key carries this code, so the test fails instead of silently typing nothing.
		throw new AssertionError("no key " + code);
	}

	private ListView search(String text) {
		field.setText(text);
		activity.findViewById(R.id.bbbb).performClick();
		ListView list = (ListView) activity.findViewById(R.id.wl);
		// The list has no real window, so it is measured and laid out by hand to 480 by 2000
		// pixels, which creates its row views.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	@Test
	public void customKeyboardTypesIntoTheFieldAndHides() {
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		press('c');
		press('a');
		press('t');
		// Delete removes the last character: cat becomes ca.
		press(Keyboard.KEYCODE_DELETE);
		assertEquals("ca", field.getText().toString());
		// Cancel hides the keyboard; clicking the field shows it again.
		press(Keyboard.KEYCODE_CANCEL);
		assertEquals(View.GONE, keyboard.getVisibility());
		field.performClick();
		assertEquals(View.VISIBLE, keyboard.getVisibility());
	}

	@Test
	public void searchShowsToastAndFillsListWithAppSettings() {
		// The settings are static and are set before the search so each row uses them.
		AppSettings.txt_size = 30;
		AppSettings.txt_color = 0xFFFF0000;
		ListView list = search("a");
		// The search echoes the query in a toast.
		assertEquals("a", ShadowToast.getTextOfLatestToast());
		assertEquals(3, list.getAdapter().getCount());
		TextView row = (TextView) list.getChildAt(0).findViewById(R.id.main_txt_worditem);
		assertEquals("answer", row.getText().toString());
		assertEquals(0xFFFF0000, row.getCurrentTextColor());
		// Size is in sp: 30 times the scaled density, within 0.01.
		assertEquals(30f * activity.getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.01f);
	}

	@Test
	public void searchWithNoMatchLeavesTheListEmpty() {
		// Empty, digit-led and unknown queries each leave zero rows.
		assertEquals(0, search("").getAdapter().getCount());
		assertEquals(0, search("1a").getAdapter().getCount());
		assertEquals(0, search("zebra").getAdapter().getCount());
	}

	@Test
	public void backHidesTheKeyboardFirstThenFinishes() {
		// The first back press only hides the visible keyboard; the second finishes the activity.
		activity.onBackPressed();
		assertEquals(View.GONE, keyboard.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
