/*
 * Stores translations in one SQLite table at version 1. addTranslation writes a row, and
 * getTranslations returns one type's rows as a cursor that HistoryActivity and the tests read by
 * column name.
 */
package com.tornetix.gujaratienglishtranslator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One SQLite table of translations. Type 1 rows are the history, type 2 rows the favorites.
 */
public class HistoryDatabase extends SQLiteOpenHelper {

	public HistoryDatabase(Context context) {
		super(context, "history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE translations (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "input TEXT, result TEXT, from_language TEXT, to_language TEXT, "
				+ "time INTEGER, type INTEGER)");
	}

	/**
	 * Empty, because onCreate builds the table only when the database file is first made.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Returns true when the row is stored.
	public boolean addTranslation(String input, String result, String fromLanguage,
			String toLanguage, long time, int type) {
		ContentValues values = new ContentValues();
		values.put("input", input);
		values.put("result", result);
		values.put("from_language", fromLanguage);
		values.put("to_language", toLanguage);
		values.put("time", time);
		values.put("type", type);
		// insert gives the new row id, or -1 when the write fails.
		return getWritableDatabase().insert("translations", null, values) != -1;
	}

	// The rows of one type, newest first.
	public Cursor getTranslations(int type) {
		// _id breaks ties in time, so two rows saved at time 2000 with ids 2 and 3 come out 3,
		// then 2.
		return getReadableDatabase().query("translations", null, "type = ?",
				new String[] { String.valueOf(type) }, null, null, "time DESC, _id DESC");
	}
}
