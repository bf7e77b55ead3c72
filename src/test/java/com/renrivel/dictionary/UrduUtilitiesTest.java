package com.renrivel.dictionary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrduUtilitiesTest {

	@Test
	public void reshapeJoinsUrduAndArabicLetters() {
		// pani: pe initial, alef final, noon initial, Urdu ye final
		assertEquals("\uFB58\uFE8E\uFEE7\uFBFD", UrduUtilities.reshape("\u067E\u0627\u0646\u06CC"));
		// lahore: the lam-alef ligature, then heh goal initial, waw final, reh isolated
		assertEquals("\uFEFB\uFBA8\uFEEE\uFEAD", UrduUtilities.reshape("\u0644\u0627\u06C1\u0648\u0631"));
		assertEquals("Book 1", UrduUtilities.reshape("Book 1"));
	}
}
