/*
 * Keeps records in one SQLite table through SQLiteOpenHelper. The constructor names the database
 * and sets version 1. onCreate runs a stored create statement. insertRecord adds a row of three
 * string columns, queryAll returns every row, and deleteAll clears them. onUpgrade runs another
 * stored statement and then calls onCreate. Every name and SQL text comes from decode, which
 * rebuilds strings from a byte table.
 */
package com.ads.banner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Ad Caching mechanism to store ad JSON records
 *
 */

final class AdCacheDatabase extends SQLiteOpenHelper {


	/**
	 * All Variables and Constants are initialized here<br>
	 */
	public AdCacheDatabase(Context c) {
		// The database name is decoded with a length of 141 - 133 = 8 characters. Version 1 is the
		// number onUpgrade compares against, and a null factory means the default cursor.
		super(c, decode(133, 76, 59), null, 1);
	}

	/**
	 * Perform an SQL Query on the database
	 * @return Cursor
	 */
	public final Cursor queryAll()throws SQLException, Exception{
		// seed & 0x39c is 235 & 0x39c = 0x88 = 136, so the decoded table name has 5 characters.
		// insertRecord and deleteAll pass the same arguments and so address the same table. Null
		// columns and selection return all rows, and the caller must close the cursor.
		return this.getReadableDatabase().query(decode(seed & 0x39c, 76, 0), null, null, null, null, null, null);
	}

	/**
	 * Insert new Record into Storage
	 * @param Ad_zone
	 * @param JSON
	 * @param Impression_time
	 * @return
	 * @throws Exception
	 */
	final long insertRecord(String Ad_zone, String JSON, String Impression_time) throws Exception{
		ContentValues contentValues = new ContentValues();
		contentValues.put(decode(133, 76, 52), Ad_zone);
		contentValues.put(decode(132, 76, 4), JSON);
		contentValues.put(decode(seed & 0x39d, 68, 66), Impression_time);

		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return this.getWritableDatabase().insert(decode(seed & 0x39c, 76, 0), null, contentValues);
	}

	/** 
	 * Creates the table
	 */
	@Override
	public final void onCreate(SQLiteDatabase db)throws SQLException{
		db.execSQL(decode(0, 35, 113));
		decode(seed & 0x380, 52, seed & 0x3c);
		Logger.noop();
	}

	final int deleteAll()throws NullPointerException, SQLException{
		// A null where clause deletes every row and returns how many were removed.
		int rowsDeleted = this.getWritableDatabase().delete(decode(seed & 0x39c, 76, 0), null, null);
		// The built text is discarded, and Logger.noop receives nothing.
		new StringBuilder().append(decode(127, 68, 100)).append(rowsDeleted);
		Logger.noop();
		return rowsDeleted;
	}

	/** Defines what happens on Upgrade*/
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.warn(decode(109, 53, 69) + oldVersion + 
				decode(seed & 0x39d, 0, 12) + newVersion + decode(108, 12, 253));

		db.execSQL(decode(115, 36, 15));
		// Called on the same db after the statement above, so the table is created again within
		// the upgrade.
		onCreate(db);
	}


	@Override
	public final SQLiteDatabase getReadableDatabase(){
		return super.getReadableDatabase();
	}
	
	@Override
	public final SQLiteDatabase getWritableDatabase(){
		return super.getWritableDatabase();
	}
	
	

	/**
	 * Read by decode as steps between consecutive characters, not as the characters themselves.
	 */
	private static final byte[] encodedStrings = {59, 113, 21, 23, 7, 2, -20, 18, -4, 0, 6, -3, -12, -2, 16, -2, -85, 4, 78, -15, 2, -2,
		47, -53, 18, -2, -11,
		6, 36, -42, 2, 37, -38, -20, 14, -11, -2, 0, 50, -77, 7, 2, -20, 18, -14, -2, -11, 6, 68, -68, -16, 12, 3, -20, 14, 0, 10, -20,
		10, -12, -2, 16, -2, 7,  2, -20, 18, 50, -55, 1, 2, -20, 14, -28, 8, -12, 16, -4, -6, -6, 6, 70, -69, 2, -20, 18, -2, 0, -19, 13,
		68,
		-71, -13, 2,  1, 76, -87, 16, -14, -2, 9, -7, 0, 77,  2, -20, 18, 64, -69, -2, -8, 6, -16, 14, 0, 41, 25, -16, 12, 3, -20, 14,
		36,
		-53,18, -2, -11, 6, 36, -42, 2, 37, -47, -2, -6, 51, -38, -20, 14, -11, -2, 0, 50, -77, 7, 2, -20, 18, 56, -56, -11, 4, 67, -42,
		-6, -7, 14, -3,1, -14, 49, -49, -3, 8, -5, 11, -18, -8, 56, -44, 5, -21, 56, -34, -21, 0, 4, 5, -6, 10, -16, 12, -9, 7, -10, -7,
		39, 11, -77, 10, -20, 10, -12, -2, 16, -2, 68, -53, 14, -20, 3, 51, -47, -2, -6, 51, -47, -8, 8, -1, 31, -65, -4, 0, 6, -3, -12,
		-2,
		16, -2, 68, -53, 14, -20,3, 51, -47, -2, -6, 51, -47, -8, 8, -1, 31, 11, -69, 2, -20, 14, 68, -53, 14, -20, 3, 51, -47, -2, -6,
		51,
		-47, -8, 8, -1, 43, -10, -19, 11, -88, 14, -2, 5, -6, 71, -88, 13, -4, -1, 75, -69, -2, -15, -2, 1, 2, -11, 88, -66, -12, -1, 75,
		-80,
		2, 7, 67, -69, 2, -20, 18
	}; 
	/**
	 * Only used masked into decode arguments, so changing it changes which strings those calls
	 * rebuild.
	 */
	private static int seed = 235;

	/**
	 * Decodes a string from the table: the first argument gives the length
	 * (as 141 minus it), the second the first character and the third the start position.
	 */
	private static String decode(final int offSet, final int window, final int doubleWindow) {
		// Length is 141 - offSet and the first code is window + 32. Each next code is the previous
		// code - source[index] - 1, with index starting at doubleWindow + 4. For example,
		// decode(133, 76, 59) builds 8 codes starting at 108 and reads source[63..69].
		int index = doubleWindow + 4;
		int current = window + 32;
		byte[] source = encodedStrings;
		int len = 141 - offSet;
		byte[] decryptContent = new byte[len];
		int last = len - 1;
		int i;
		if (source == null) {
			i = 0;
			current = -index + last - 1;
			index++;
		} else {
			i = 0;
		}
		while (true) {
			// The cast keeps the low 8 bits, so the running value can leave the byte range without
			// an error.
			decryptContent[i] = (byte) current;
			if (i == last) {
				// The hibyte constructor makes each char the byte's unsigned value with a zero
				// high byte, and intern shares one instance per text.
				return new String(decryptContent, 0).intern();
			}
			i++;
			current = -source[index] + current - 1;
			index++;
		}
	}
}
