package com.renrivel.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here: the activity that -Dactivity names (MainActivity
 * by default) goes through create, start and resume as the system would, runs for three seconds,
 * and the views on its screen are printed with their text. Run by the README's start command, not
 * by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "MainActivity");
		Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + name)
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).create().start().resume().visible().get();
		// three seconds of the app's life, for the work that its other threads hand back
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		print(activity.getWindow().getDecorView(), "");
	}

	private void print(View view, String indent) {
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String gone = view.getVisibility() == View.GONE ? " (hidden)" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + gone);
		if (view instanceof ViewGroup && gone.isEmpty()) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
