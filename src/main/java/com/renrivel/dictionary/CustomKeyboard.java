/*
 * Wires a KeyboardView in the host activity to a keyboard layout and writes its keys, at the
 * cursor, into whichever EditText has focus. registerEditText turns off the system soft input for
 * a field and ties this keyboard's visibility to that field's focus and clicks.
 */
package com.renrivel.dictionary;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * An on-screen keyboard in the host's KeyboardView that types into the registered fields in place
 * of the system keyboard.
 */
public class CustomKeyboard {

	private KeyboardView mKeyboardView;
	private Activity mHostActivity;

	private OnKeyboardActionListener mOnKeyboardActionListener = new OnKeyboardActionListener() {

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
			// Keys are dropped unless an EditText holds focus.
			if (!(focusCurrent instanceof EditText)) return;
			EditText edittext = (EditText) focusCurrent;
			Editable editable = edittext.getText();
			// Only the selection start is used, so with a range selected, input goes at its start
			// and the range stays.
			int start = edittext.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				hideCustomKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				// Deletes the one char before the cursor; at position 0 nothing happens.
				if (start > 0) editable.delete(start - 1, start);
			} else {
				// Any other code becomes one char, so primaryCode 97 inserts "a" at the cursor.
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}

		@Override public void onPress(int primaryCode) { }
		@Override public void onRelease(int primaryCode) { }
		@Override public void onText(CharSequence text) { }
		@Override public void swipeLeft() { }
		@Override public void swipeRight() { }
		@Override public void swipeDown() { }
		@Override public void swipeUp() { }
	};

	public CustomKeyboard(Activity host, int viewid, int layoutid) {
		mHostActivity = host;
		mKeyboardView = (KeyboardView) mHostActivity.findViewById(viewid);
		mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
	}

	public boolean isCustomKeyboardVisible() {
		return mKeyboardView.getVisibility() == View.VISIBLE;
	}

	public void showCustomKeyboard() {
		mKeyboardView.setVisibility(View.VISIBLE);
		mKeyboardView.setEnabled(true);
	}

	public void hideCustomKeyboard() {
		mKeyboardView.setVisibility(View.GONE);
		mKeyboardView.setEnabled(false);
	}

	public void registerEditText(int resid) {
		EditText edittext = (EditText) mHostActivity.findViewById(resid);
		edittext.setShowSoftInputOnFocus(false);
		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) showCustomKeyboard(); else hideCustomKeyboard();
			}
		});
		// A click shows the keyboard even when focus did not change, such as after the cancel key
		// hid it.
		edittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomKeyboard();
			}
		});
	}
}
