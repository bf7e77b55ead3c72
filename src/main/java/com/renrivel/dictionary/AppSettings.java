/*
 * Public, mutable static defaults for text size and for the text, heading and background colours.
 */
package com.renrivel.dictionary;

import android.graphics.Color;

public class AppSettings {

	public static int txt_size = 25, txt_color = Color.WHITE,
			text_heading_color = Color.WHITE, bck_color = Color.WHITE;

}
