package com.renrivel.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Scanner;

/**
 * Opens the file that DATABASE_NAME names at construction. A file created here gets the schema and
 * the sample dictionary from res/raw/dictionary.sql.
 */
public class DBACESS extends SQLiteOpenHelper {

	public static String DATABASE_NAME = "dictionary.db";
	private static final int DATABASE_VERSION = 1;

	private final Context context;

	public DBACESS(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Scanner sql = new Scanner(context.getResources().openRawResource(R.raw.dictionary), "UTF-8");
		sql.useDelimiter(";\\s*");
		while (sql.hasNext()) {
			db.execSQL(sql.next());
		}
		sql.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
