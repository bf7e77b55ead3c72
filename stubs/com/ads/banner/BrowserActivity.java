/*
 * Plain stand-in for the SDK's in-app browser activity: the real browser is not rebuilt here.
 * It shows the Uri it was started with as text and does not load it.
 */
package com.ads.banner;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class BrowserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setText("Link (not opened by this stand-in): " + getIntent().getData());
		setContentView(text);
	}
}
