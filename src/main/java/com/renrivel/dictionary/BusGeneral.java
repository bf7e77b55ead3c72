/*
 * Looks up words and meanings in a per-letter dictionary SQLite file, and keeps bookmarks and
 * recent words in bookmarks.db, all through one static connection. Every method that touches the
 * database first closes that connection. It then reopens it on the file it needs, assigning
 * DBACESS.DATABASE_NAME just before building a new DBACESS, so calls for either file can follow
 * each other in any order. Create_Db_Name chooses which dictionary file later opens use. The
 * bookmark and recent methods open with the static context without setting it. A dictionary
 * method, a version method or Delete_bookmark must therefore have run first.
 */
package com.renrivel.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BusGeneral {

	public static int number = 0;

	/**
	 * The one connection every method shares; it points at the dictionary file or at bookmarks.db,
	 * depending on the last call.
	 */
	private static SQLiteDatabase mDB;
	/**
	 * Read by CheckConnectionState and setVersionInfo; Create_Db_Name replaces it, so "Cat" makes
	 * it c_dictionary.db.
	 */
	private static String DATABASE_NAME = "dictionary.db";
	private static DBACESS mDbAccess = null;

	/**
	 * Set by the methods that take context1 and by Delete_bookmark; the bookmark and recent
	 * methods only read it.
	 */
	public static Context context;

	/**
	 * Opens only when mDB is null or closed, so an open connection is reused whatever file it
	 * points at; the callers here close first to force the dictionary file.
	 */
	public static void CheckConnectionState() {
		if (mDB == null || mDB.isOpen() == false) {
			// The static name is assigned before the new DBACESS is built; it is the only value
			// that differs between the dictionary and bookmark opens.
			DBACESS.DATABASE_NAME = DATABASE_NAME;
			mDbAccess = new DBACESS(BusGeneral.context);
			mDB = mDbAccess.getReadableDatabase();
		}
	}

	public static List<String> Loadwords(Context context1, String SearchQuery) {

		context = context1;

		// Closing first drops a connection that may still be on bookmarks.db, so
		// CheckConnectionState reopens the dictionary file.
		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		CheckConnectionState();
		List<String> LoadedWords = new ArrayList<String>();
		LoadedWords.clear();

		// An empty query gives an empty list; a null query throws here.
		if (SearchQuery.length() < 1) {

			LoadedWords = new ArrayList<String>();

		} else {

			// Only the lowercased first letter picks the table, and the pattern keeps the caller's
			// case: "Cat" gives ch 'c', table c_Group and pattern "Cat%".
			char ch = SearchQuery.toLowerCase().charAt(0);

			if (ch >= 'a' && ch <= 'z') {
				// words are stored in one table per first letter
				String tblName = ch + "_Group";
				String[] Columns = new String[] { "word", "english" };
				// A trailing % makes this a prefix match ordered by word; a % or _ inside the
				// query also acts as a wildcard. Only column 0, the word, is collected.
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
				// A first character outside a to z, such as a digit, has no table and yields an
				// empty list.
				LoadedWords = new ArrayList<String>();
			}
		}

		return LoadedWords;

	}

	/**
	 * Returns the meaning of the first row whose word equals the argument, from its first letter's
	 * table. Returns "" for an empty word, a non-letter first character or no match.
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
			char ch = word.toLowerCase().charAt(0);

			if (ch >= 'a' && ch <= 'z') {
				String tblName = ch + "_Group";
				String[] Columns = new String[] { "meaning" };
				// Rows are ordered by meaning, so when one word has several rows the smallest
				// meaning is returned.
				Cursor cursor = mDB.query(tblName, Columns, "word = ?",
						new String[] { word }, null, null, "meaning");
				if (cursor.moveToFirst()) {

					meaning = cursor.getString(0).toString();

				}
				cursor.close();

			} else {
				meaning = "";
			}

		}
		return meaning;

	}

	/**
	 * Deletes bookmark rows whose description equals word; gives true even when nothing matched,
	 * and false only if delete throws.
	 */
	public static boolean Delete_bookmark(String word, Context context) {

		BusGeneral.context = context;
		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}
		boolean result = false;

		// mDB was closed just above, so this branch always runs and reopens on bookmarks.db.
		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = "bookmarks.db";
			mDbAccess = new DBACESS(BusGeneral.context);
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
	 * method. Returns "" when versioninfo has no row or the query fails.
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
	 * Writes versionName into versioninfo in the file named by DATABASE_NAME; errors are printed
	 * and swallowed.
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
			mDbAccess = new DBACESS(BusGeneral.context);
			mDB = mDbAccess.getReadableDatabase();

		}

		try {
			ContentValues ctVal = new ContentValues();
			ctVal.clear();
			ctVal.put("version", versionName);

			// An empty where clause adds no WHERE, so every versioninfo row is updated; an empty
			// table stays empty, since update never inserts.
			mDB.update("versioninfo", ctVal, "", null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A lowercased first character from a to z sets that letter's file, any other character leaves
	 * the name unchanged, and an empty name throws. The new name applies at the next open, which
	 * each dictionary method forces by closing first.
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
	 * Adds word unless a bookmark with that description exists, so repeats leave one row. Opens
	 * with the static context, not the parameter. True means the lookup and insert threw nothing;
	 * the row id that insert returns is not read.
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
			mDbAccess = new DBACESS(BusGeneral.context);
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
	 * Returns every bookmark description in no guaranteed order, since there is no ORDER BY; an
	 * empty table gives an empty list and query errors reach the caller.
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
			mDbAccess = new DBACESS(BusGeneral.context);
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
	 * Works like get_bookmarks, but for the recent_words column of the recent table.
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
			mDbAccess = new DBACESS(BusGeneral.context);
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
	 * Inserts word into recent only when absent, as save_bookmarks does, but any exception gives
	 * false without being logged.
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
			mDbAccess = new DBACESS(BusGeneral.context);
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
	 * A null where clause matches every row, so all bookmarks go; errors propagate.
	 */
	public static void delete_all_bookmarsk() {

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = "bookmarks.db";
			mDbAccess = new DBACESS(BusGeneral.context);
			mDB = mDbAccess.getReadableDatabase();

		}

		mDB.delete("bookmarks", null, null);
	}

	/**
	 * Empties the recent table in bookmarks.db; errors propagate.
	 */
	public static void delete_all_recent() {

		if (mDB != null) {
			if (mDB.isOpen()) {
				mDB.close();
			}
		}

		if (mDB == null || mDB.isOpen() == false) {
			DBACESS.DATABASE_NAME = "bookmarks.db";
			mDbAccess = new DBACESS(BusGeneral.context);
			mDB = mDbAccess.getReadableDatabase();

		}

		mDB.delete("recent", null, null);
	}

}
