/*
 * Tests Dictionary_font_settings, whose spinners choose text size, text colour and background
 * colour, with live previews, an OK button that stores the choices in the static AppSettings and a
 * Cancel button that resets them. Setup sets AppSettings to size 25 with white text and background
 * before building the screen, so every test starts from the same stored values. choose selects a
 * spinner position and then idles the looper, and sp turns a size in sp into the pixels TextView
 * reports.
 */
package com.renrivel.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Dictionary_font_settings settings;
	private TextView sizePreview, colourPreview;

	@Before
	public void open() {
		AppSettings.txt_size = 25;
		AppSettings.txt_color = Color.WHITE;
		AppSettings.bck_color = Color.WHITE;
		settings = Robolectric.buildActivity(Dictionary_font_settings.class).setup().get();
		sizePreview = (TextView) settings.findViewById(R.id.fontsize);
		colourPreview = (TextView) settings.findViewById(R.id.hedithcolor);
	}

	private void choose(int spinner, int position) {
		((Spinner) settings.findViewById(spinner)).setSelection(position);
		// Selection callbacks arrive through the main looper, so the preview updates only after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private float sp(float size) {
		return size * settings.getResources().getDisplayMetrics().scaledDensity;
	}

	@Test
	public void choicesPreviewAtOnceAndOkStoresThemAndCloses() {
		// Position 6 of the size spinner is 40, position 2 of the text colour spinner red and
		// position 4 of the background spinner green, as the assertions below show.
		choose(R.id.spinnerfontsize, 6);
		choose(R.id.spinnerhadithcolor, 2);
		choose(R.id.spinnerbackcolor, 4);
		assertEquals(sp(40), sizePreview.getTextSize(), 0.01f);
		assertEquals(Color.RED, colourPreview.getCurrentTextColor());
		// OK copies the choices into AppSettings and finishes the screen.
		settings.findViewById(R.id.btnok).performClick();
		assertEquals(40, AppSettings.txt_size);
		assertEquals(Color.RED, AppSettings.txt_color);
		assertEquals(Color.GREEN, AppSettings.bck_color);
		assertTrue(settings.isFinishing());

		// Position 5 on both colour spinners stores white; a freshly built screen selects 5 again,
		// so the stored colour maps back to its position.
		choose(R.id.spinnerhadithcolor, 5);
		choose(R.id.spinnerbackcolor, 5);
		settings.findViewById(R.id.btnok).performClick();
		assertEquals(Color.WHITE, AppSettings.txt_color);
		assertEquals(Color.WHITE, AppSettings.bck_color);
		settings = Robolectric.buildActivity(Dictionary_font_settings.class).setup().get();
		assertEquals(5, ((Spinner) settings.findViewById(R.id.spinnerhadithcolor)).getSelectedItemPosition());
		assertEquals(5, ((Spinner) settings.findViewById(R.id.spinnerbackcolor)).getSelectedItemPosition());
	}

	@Test
	public void checkboxesAreSavedInThePreferences() {
		settings.findViewById(R.id.check_recent).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		// check_bookmark is also found true, though only check_recent was clicked.
		assertTrue(prefs.getBoolean("check_recent", false));
		assertTrue(prefs.getBoolean("check_bookmark", false));
	}

	@Test
	public void cancelResetsTheChoicesAndPreviewsAndStays() {
		choose(R.id.spinnerfontsize, 0);
		choose(R.id.spinnerhadithcolor, 4);
		choose(R.id.spinnerbackcolor, 2);
		// Cancel restores positions 3, 0 and 1 and previews of 25 sp and black text, while
		// AppSettings keeps 25 and the screen stays open.
		settings.findViewById(R.id.btncancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((Spinner) settings.findViewById(R.id.spinnerfontsize)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) settings.findViewById(R.id.spinnerhadithcolor)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) settings.findViewById(R.id.spinnerbackcolor)).getSelectedItemPosition());
		assertEquals(sp(25), sizePreview.getTextSize(), 0.01f);
		assertEquals(Color.BLACK, colourPreview.getCurrentTextColor());
		assertEquals(25, AppSettings.txt_size);
		assertFalse(settings.isFinishing());
	}

	@Test
	public void clearRecentEmptiesTheRecentTableWhenOpenedFirst() {
		Context app = RuntimeEnvironment.getApplication();
		BusGeneral.context = app;
		BusGeneral.save_recent(app, "cat");
		assertEquals(Arrays.asList("cat"), BusGeneral.get_recents());
		// After the static context is cleared, button1 must still empty the recent table.
		BusGeneral.context = null;
		settings.findViewById(R.id.button1).performClick();
		assertEquals(Collections.emptyList(), BusGeneral.get_recents());
	}
}
