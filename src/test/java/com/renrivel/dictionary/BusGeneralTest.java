/*
 * Tests the two dictionary classes, BusGeneral and BusGeneral1, against the dictionary shipped
 * with the app, using Robolectric's application context. They cover prefix word lookups, meaning
 * lookups, bookmarks and recents, the stored version string, and which database file
 * Create_Db_Name selects. Tests that save or list bookmarks and recents assign each class's static
 * context field first.
 */
package com.renrivel.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusGeneralTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void wordsAndMeaningsComeFromTheShippedDictionary() {
		// Case is ignored: the query A returns the three a-words answer, ant, apple, in that
		// order.
		assertEquals(Arrays.asList("answer", "ant", "apple"), BusGeneral.Loadwords(context, "A"));
		assertEquals(Arrays.asList("bird", "book", "bread"), BusGeneral1.Loadwords(context, "b"));
		// LoadMeaning takes a whole word; both classes return the same meaning for the same word.
		assertEquals("\u0633\u06CC\u0628", BusGeneral.LoadMeaning(context, "apple"));
		assertEquals("\u06A9\u062A\u0627", BusGeneral.LoadMeaning(context, "dog"));
		assertEquals("\u0633\u06CC\u0628", BusGeneral1.LoadMeaning(context, "apple"));
		assertEquals("\u06A9\u062A\u0627", BusGeneral1.LoadMeaning2(context, "dog"));
		// With x first and ans second, the match comes from ans and gives answer; an empty first
		// argument yields nothing, as the next test shows.
		assertEquals(Arrays.asList("answer"), BusGeneral1.Loadwords1(context, "x", "ans"));
	}

	@Test
	public void emptyNonLetterAndUnknownQueriesGiveNothing() {
		// An empty query, one starting with a non-letter, and a prefix with no words each give an
		// empty list.
		assertEquals(Collections.emptyList(), BusGeneral.Loadwords(context, ""));
		assertEquals(Collections.emptyList(), BusGeneral.Loadwords(context, "-a"));
		assertEquals(Collections.emptyList(), BusGeneral.Loadwords(context, "zzz"));
		// An unknown word's meaning is the empty string, not null.
		assertEquals("", BusGeneral.LoadMeaning(context, "unknown"));
		assertEquals("", BusGeneral1.LoadMeaning2(context, "1"));
		assertEquals(Collections.emptyList(), BusGeneral1.Loadwords1(context, "", "a"));
	}

	@Test
	public void bookmarksAndRecentsAreSavedOnceListedAndDeleted() {
		BusGeneral.context = context;
		// Saving the same bookmark twice still reports true but stores it once, so the list has
		// two entries, not three.
		assertTrue(BusGeneral.save_bookmarks(context, "apple"));
		assertTrue(BusGeneral.save_bookmarks(context, "apple"));
		assertTrue(BusGeneral.save_bookmarks(context, "book"));
		assertEquals(Arrays.asList("apple", "book"), BusGeneral.get_bookmarks());
		assertTrue(BusGeneral.Delete_bookmark("apple", context));
		assertEquals(Arrays.asList("book"), BusGeneral.get_bookmarks());
		BusGeneral.delete_all_bookmarsk();
		assertEquals(Collections.emptyList(), BusGeneral.get_bookmarks());

		assertTrue(BusGeneral.save_recent(context, "cat"));
		assertTrue(BusGeneral.save_recent(context, "cat"));
		assertEquals(Arrays.asList("cat"), BusGeneral.get_recents());
		BusGeneral.delete_all_recent();
		assertEquals(Collections.emptyList(), BusGeneral.get_recents());

		BusGeneral1.context = context;
		// BusGeneral1 keeps its own context and its own saves, read back by its own getters.
		assertTrue(BusGeneral1.save_recent(context, "dog"));
		assertTrue(BusGeneral1.save_bookmarks(context, "dog"));
		assertEquals(Arrays.asList("dog"), BusGeneral1.get_recents());
		assertEquals(Arrays.asList("dog"), BusGeneral1.get_bookmarks());
	}

	@Test
	public void versionIsReadAndWrittenInTheDictionaryFile() {
		// The version is read after a lookup; the shipped file holds 1.0, and each setter's value
		// is returned by the matching getter.
		BusGeneral.Loadwords(context, "a");
		assertEquals("1.0", BusGeneral.getVersionInfo(context));
		BusGeneral.setVersionInfo(context, "2.0");
		assertEquals("2.0", BusGeneral.getVersionInfo(context));
		BusGeneral1.setVersionInfo(context, "3.0");
		assertEquals("3.0", BusGeneral1.getVersionInfo(context));
	}

	@Test
	public void createDbNameSwitchesTheFileAtTheNextReopen() {
		// The first letter, lower-cased, names the file: Book gives b_dictionary.db. A digit such
		// as 1 is not used, so the lookup still opens b_dictionary.db and 1_dictionary.db is never
		// created.
		BusGeneral.Create_Db_Name("Book");
		BusGeneral.Create_Db_Name("1");
		assertEquals(Arrays.asList("book"), BusGeneral.Loadwords(context, "boo"));
		assertTrue(context.getDatabasePath("b_dictionary.db").exists());
		assertFalse(context.getDatabasePath("1_dictionary.db").exists());
		BusGeneral1.Create_Db_Name("zoo");
		// The new name takes effect at the next lookup, which creates z_dictionary.db.
		BusGeneral1.Loadwords(context, "a");
		assertTrue(context.getDatabasePath("z_dictionary.db").exists());
	}
}
