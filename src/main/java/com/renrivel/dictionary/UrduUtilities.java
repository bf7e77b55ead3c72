package com.renrivel.dictionary;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Gives Arabic-script letters the contextual forms they take in written Urdu, for screens that
 * do not shape text themselves.
 */
public class UrduUtilities {

	/** Urdu's own letters, which ArabicShaping leaves unshaped. */
	private static final String URDU_LETTERS = "\u067E\u0679\u0686\u0688\u0691\u0698\u06A9\u06AF\u06BA\u06BE\u06C1\u06CC\u06D2";

	/**
	 * Four presentation forms per letter above, in its order: isolated, final, initial, medial.
	 * Letters that join only to the right repeat the isolated and final forms.
	 */
	private static final String URDU_FORMS = "\uFB56\uFB57\uFB58\uFB59" + "\uFB66\uFB67\uFB68\uFB69"
			+ "\uFB7A\uFB7B\uFB7C\uFB7D" + "\uFB88\uFB89\uFB88\uFB89" + "\uFB8C\uFB8D\uFB8C\uFB8D"
			+ "\uFB8A\uFB8B\uFB8A\uFB8B" + "\uFB8E\uFB8F\uFB90\uFB91" + "\uFB92\uFB93\uFB94\uFB95"
			+ "\uFB9E\uFB9F\uFEE7\uFEE8" + "\uFBAA\uFBAB\uFBAC\uFBAD" + "\uFBA6\uFBA7\uFBA8\uFBA9"
			+ "\uFBFC\uFBFD\uFBFE\uFBFF" + "\uFBAE\uFBAF\uFBAE\uFBAF";

	/**
	 * ArabicShaping shapes the Arabic letters and joins them to Urdu's; Urdu's letters then get
	 * their forms from their neighbours here. Other characters come back unchanged.
	 */
	public static String reshape(String text) {
		String arabic;
		try {
			arabic = new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			arabic = text;
		}
		StringBuilder shaped = new StringBuilder(arabic);
		for (int i = 0, j = 0; i < text.length(); i++, j++) {
			// a lam-alef ligature stands for two letters of the text
			if (text.charAt(i) == '\u0644' && arabic.charAt(j) >= '\uFEF5' && arabic.charAt(j) <= '\uFEFC') i++;
			int letter = URDU_LETTERS.indexOf(text.charAt(i));
			if (letter < 0) continue;
			int form = (joining(text, i, -1) == UCharacter.JoiningType.DUAL_JOINING ? 1 : 0)
					+ (joining(text, i, 0) == UCharacter.JoiningType.DUAL_JOINING
							&& joining(text, i, 1) != UCharacter.JoiningType.NON_JOINING ? 2 : 0);
			shaped.setCharAt(j, URDU_FORMS.charAt(letter * 4 + form));
		}
		return shaped.toString();
	}

	/**
	 * The joining type of the letter at i (step 0), or of the nearest letter before (-1) or after
	 * (1) it, skipping the marks that are transparent to joining.
	 */
	private static int joining(String text, int i, int step) {
		int type;
		do {
			i += step;
			if (i < 0 || i >= text.length()) return UCharacter.JoiningType.NON_JOINING;
			type = UCharacter.getIntPropertyValue(text.charAt(i), UProperty.JOINING_TYPE);
		} while (step != 0 && type == UCharacter.JoiningType.TRANSPARENT);
		return type == UCharacter.JoiningType.JOIN_CAUSING ? UCharacter.JoiningType.DUAL_JOINING : type;
	}
}
