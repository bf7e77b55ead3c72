/*
 * Offers the same dictionary, version, bookmark and recent operations as BusGeneral, with its own
 * static connection, name and context. It shares the DBACESS.DATABASE_NAME static, which each open
 * rewrites. Loadwords1 and LoadMeaning read only a_Group, while Loadwords and LoadMeaning2 pick
 * the table by the word's first letter. Each method closes the connection and reopens the file it
 * needs, so dictionary and bookmarks.db calls can alternate. The bookmark and recent methods need
 * the static context set first by a method that takes one.
 */
package com.renrivel.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BusGeneral1 {

	public static int number = 0;

	/**
	 * Separate from BusGeneral's connection; closing one never closes the other.
	 */
	private static SQLiteDatabase mDB;
	private static String DATABASE_NAME = "dictionary.db";
	private static DBACESS mDbAccess = null;

	public static Context context;

	/**
	 * Reopens only when mDB is null or closed, with the static name assigned just before the new
	 * DBACESS is built.
	 */
	public static void CheckConnectionState() {
		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = DATABASE_NAME;
			mDbAccess = new DBACESS(BusGeneral1.context);
			mDB = mDbAccess.getReadableDatabase();
		}
	}

	/**
	 * SearchQuery only decides empty versus non-empty; the prefix searched is Urd, always in
	 * a_Group. With SearchQuery "x" and Urd "ab", the pattern is "ab%" on a_Group. A null Urd
	 * becomes the text "null%" through concatenation.
	 */
	public static List<String> Loadwords1(Context context1, String SearchQuery,
			String Urd) {

		context = context1;

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		CheckConnectionState();
		List<String> LoadedWords = new ArrayList<String>();
		LoadedWords.clear();

		// An empty SearchQuery gives an empty list even when Urd is non-empty; a null SearchQuery
		// throws.
		if (SearchQuery.length() < 1) {

			LoadedWords = new ArrayList<String>();

		} else {

			String tblName = "a_Group";
			// Both columns are selected, but only column 0, the word, is returned.
			String[] Columns = new String[] { "word", "meaning" };
			Cursor cursor = mDB.query(tblName, Columns, "word LIKE ?",
					new String[] { Urd + "%" }, null, null, "word");
			if (cursor.moveToFirst()) {
				do {

					LoadedWords.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return LoadedWords;

	}

	/**
	 * Does a per-letter prefix search: "Dog" reads d_Group with pattern "Dog%", ordered by word.
	 * An empty query or a non-letter first character gives an empty list.
	 */
	public static List<String> Loadwords(Context context1, String SearchQuery) {

		context = context1;

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		CheckConnectionState();
		List<String> LoadedWords = new ArrayList<String>();
		LoadedWords.clear();

		if (SearchQuery.length() < 1) {

			LoadedWords = new ArrayList<String>();

		} else {

			char ch = SearchQuery.toLowerCase().charAt(0);

			if (ch >= 'a' && ch <= 'z') {
				// words are stored in one table per first letter
				String tblName = ch + "_Group";
				String[] Columns = new String[] { "word", "meaning" };
				Cursor cursor = mDB.query(tblName, Columns, "word LIKE ?",
						new String[] { SearchQuery + "%" }, null, null, "word");

				if (cursor.moveToFirst()) {
					do {

						LoadedWords.add(cursor.getString(0));
					} while (cursor.moveToNext());
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} else {
				LoadedWords = new ArrayList<String>();
			}
		}

		return LoadedWords;

	}

	/**
	 * Looks for an exact match in a_Group only, whatever the word's first letter, and takes the
	 * first row ordered by word. Returns "" for an empty word or no match.
	 */
	public static String LoadMeaning(Context context1, String word) {

		context = context1;

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}
		CheckConnectionState();
		String meaning = "";
		if (word.length() < 1) {
			meaning = "";
		} else {
			String tblName = "a_Group";
			String[] Columns = new String[] { "meaning" };
			Cursor cursor = mDB.query(tblName, Columns, "word = ?",
					new String[] { word }, null, null, "word");
			if (cursor.moveToFirst()) {
				// If the stored meaning is NULL, getString gives null and toString throws; the
				// catch leaves meaning as "".
				try {
				meaning = cursor.getString(0).toString();
				} catch (Exception e) {
					
				}

			}
			cursor.close();

		}
		return meaning;

	}

	/**
	 * Looks up an exact match in the first letter's table, so "ant" reads a_Group, and orders rows
	 * by word. Returns "" for an empty word, a non-letter first character, no match or a NULL
	 * meaning.
	 */
	public static String LoadMeaning2(Context context1, String word) {

		context = context1;

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}
		CheckConnectionState();
		String meaning = "";
		if (word.length() < 1) {
			meaning = "";
		} else {
			char ch = word.toLowerCase().charAt(0);

			if (ch >= 'a' && ch <= 'z') {
				String tblName = ch + "_Group";
				String[] Columns = new String[] { "meaning" };
				Cursor cursor = mDB.query(tblName, Columns, "word = ?",
						new String[] { word }, null, null, "word");
				if (cursor.moveToFirst()) {
					try {
					meaning = cursor.getString(0).toString();
					} catch (Exception e) {
						
					}

				}
				cursor.close();

			} else {
				meaning = "";
			}

		}
		return meaning;

	}

	

	/**
	 * Removes bookmark rows whose description equals word; gives true unless delete throws,
	 * including when nothing matched.
	 */
	public static boolean Delete_bookmark(String word, Context context) {

		BusGeneral1.context = context;
		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}
		boolean result = false;

		// Always runs, because mDB was closed just above.
		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = "bookmarks.db";
			mDbAccess = new DBACESS(BusGeneral1.context);
			mDB = mDbAccess.getReadableDatabase();

		}

		try {
			mDB.delete("bookmarks", "description=?", new String[] { word });
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * mDB is closed first, so versioninfo is read from the dictionary file even after a bookmark
	 * method. Returns "" on no row or on failure.
	 */
	public static String getVersionInfo(Context context1) {
		context = context1;

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}
		CheckConnectionState();

		String szOutput = "";
		String SQL = "SELECT version FROM versioninfo";
		try {
			Cursor reader = mDB.rawQuery(SQL, null);
			if (reader.moveToFirst()) {
				szOutput = reader.getString(0);
			}
			if (reader != null && !reader.isClosed()) {
				reader.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return szOutput;

	}

	/**
	 * Updates versioninfo in the file named by DATABASE_NAME; errors are printed and swallowed.
	 */
	public static void setVersionInfo(Context context1, String versionName) {
		context = context1;

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		if (mDB == null || mDB.isOpen() == false) {

			DBACESS.DATABASE_NAME = DATABASE_NAME;
			mDbAccess = new DBACESS(BusGeneral1.context);
			mDB = mDbAccess.getReadableDatabase();

		}

		try {
			ContentValues ctVal = new ContentValues();
			ctVal.clear();
			ctVal.put("version", versionName);

			// An empty where clause means no WHERE, so all rows change and none are added.
			mDB.update("versioninfo", ctVal, "", null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A lowercased first character from a to z selects that letter's file, so "Zebra" gives
	 * z_dictionary.db at the next dictionary open. Other characters keep the current name, and an
	 * empty string throws.
	 */
	public static void Create_Db_Name(String Dbname) {

		char ch = Dbname.toLowerCase().charAt(0);

		switch (ch) {

		case 'a':
			DATABASE_NAME = "a_dictionary.db";
			break;

		case 'b':
			DATABASE_NAME = "b_dictionary.db";
			break;

		case 'c':
			DATABASE_NAME = "c_dictionary.db";
			break;

		case 'd':
			DATABASE_NAME = "d_dictionary.db";
			break;
		case 'e':
			DATABASE_NAME = "e_dictionary.db";
			break;
		case 'f':
			DATABASE_NAME = "f_dictionary.db";
			break;
		case 'g':
			DATABASE_NAME = "g_dictionary.db";
			break;
		case 'h':
			DATABASE_NAME = "h_dictionary.db";
			break;
		case 'i':
			DATABASE_NAME = "i_dictionary.db";
			break;
		case 'j':
			DATABASE_NAME = "j_dictionary.db";
			break;
		case 'k':
			DATABASE_NAME = "k_dictionary.db";
			break;
		case 'l':
			DATABASE_NAME = "l_dictionary.db";
			break;
		case 'm':
			DATABASE_NAME = "m_dictionary.db";
			break;
		case 'n':
			DATABASE_NAME = "n_dictionary.db";
			break;
		case 'o':
			DATABASE_NAME = "o_dictionary.db";
			break;
		case 'p':
			DATABASE_NAME = "p_dictionary.db";
			break;
		case 'q':
			DATABASE_NAME = "q_dictionary.db";
			break;
		case 'r':
			DATABASE_NAME = "r_dictionary.db";
			break;

		case 's':
			DATABASE_NAME = "s_dictionary.db";
			break;

		case 't':
			DATABASE_NAME = "t_dictionary.db";
			break;

		case 'u':
			DATABASE_NAME = "u_dictionary.db";
			break;

		case 'v':
			DATABASE_NAME = "v_dictionary.db";
			break;

		case 'w':
			DATABASE_NAME = "w_dictionary.db";
			break;

		case 'x':
			DATABASE_NAME = "x_dictionary.db";
			break;

		case 'y':
			DATABASE_NAME = "y_dictionary.db";
			break;

		case 'z':
			DATABASE_NAME = "z_dictionary.db";
			break;

		}

	}

	/**
	 * Inserts word only when no bookmark has that description, keeping one row per word. Opens
	 * with the static context, not the parameter. True means nothing threw; the insert's row id is
	 * not read.
	 */
	public static boolean save_bookmarks(Context context, String word) {
		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}
		boolean result = false;

		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = "bookmarks.db";
			mDbAccess = new DBACESS(BusGeneral1.context);
			mDB = mDbAccess.getReadableDatabase();

		}

		try {

			Cursor csr = mDB.rawQuery("select * from bookmarks where "
					+ "description = ?;", new String[] { word });
			if ((csr.moveToFirst() == false)) {
				ContentValues cv = new ContentValues();
				cv.put("description", word);

				mDB.insert("bookmarks", null, cv);
			}
			csr.close();
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns all bookmark descriptions in no guaranteed order; an empty table gives an empty
	 * list, and errors reach the caller.
	 */
	public static List<String> get_bookmarks() {
		List<String> result = new ArrayList<String>();

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = "bookmarks.db";
			mDbAccess = new DBACESS(BusGeneral1.context);
			mDB = mDbAccess.getReadableDatabase();

		}
		String[] columns = { "description" };
		Cursor csr = mDB.query("bookmarks", columns, null, null, null, null,
				null);
		if (csr.moveToFirst()) {
			do {
				result.add(csr.getString(0));
			} while (csr.moveToNext());
		}

		if (csr != null && !csr.isClosed()) {
			csr.close();
		}
		return result;
	}

	/**
	 * Returns all recent_words values from recent, in the same way as get_bookmarks.
	 */
	public static List<String> get_recents() {
		List<String> result = new ArrayList<String>();
		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = "bookmarks.db";
			mDbAccess = new DBACESS(BusGeneral1.context);
			mDB = mDbAccess.getReadableDatabase();

		}

		String[] columns = { "recent_words" };
		Cursor csr = mDB.query("recent", columns, null, null, null, null, null);
		if (csr.moveToFirst()) {
			do {
				result.add(csr.getString(0));
			} while (csr.moveToNext());
		}
		if (csr != null && !csr.isClosed()) {
			csr.close();
		}
		return result;
	}

	/**
	 * Inserts word into recent only when absent; exceptions give false without logging.
	 */
	public static boolean save_recent(Context context, String word) {

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		boolean result = false;

		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = "bookmarks.db";
			mDbAccess = new DBACESS(BusGeneral1.context);
			mDB = mDbAccess.getReadableDatabase();

		}

		try {

			Cursor csr = mDB.rawQuery("select * from recent where "
					+ "recent_words = ?;", new String[] { word });
			if ((csr.moveToFirst() == false)) {
				ContentValues cv = new ContentValues();
				cv.put("recent_words", word);

				mDB.insert("recent", null, cv);
			}
			csr.close();
			result = true;

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Deletes every bookmark row; errors propagate.
	 */
	public static void delete_all_bookmarsk() {

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = "bookmarks.db";
			mDbAccess = new DBACESS(BusGeneral1.context);
			mDB = mDbAccess.getReadableDatabase();

		}

		mDB.delete("bookmarks", null, null);
	}

	/**
	 * Deletes every row of recent in bookmarks.db; errors propagate.
	 */
	public static void delete_all_recent() {

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = "bookmarks.db";
			mDbAccess = new DBACESS(BusGeneral1.context);
			mDB = mDbAccess.getReadableDatabase();

		}

		mDB.delete("recent", null, null);
	}

}
