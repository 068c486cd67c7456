/*
 * Keeps a single JSON text of bookmarked verses in a one-column table of a private SQLite
 * database. Each public method opens the database through openDb, runs its statement and then
 * closes the handle. getSaveModels parses the first row with Gson into a VersesBookmarkedModel, or
 * returns an empty model when the table has no rows. save runs an update when a row exists and an
 * insert otherwise, so through save the table never holds more than one row. The static database
 * field is shared by every method, so the no-argument checkIsHasRecord works only after openDb.
 */
package app.quran;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

public class DbBookmarkVerses {
	static String
			DB_NAME = "savemodel",
			TABLE = "verse_bookmark";
	public static String
			KHONGCO_dulieu_savemodels = "0";
	/**
	 * Shared handle that openDb replaces on each call; other classes also close it directly.
	 */
	public static SQLiteDatabase database;

	public static VersesBookmarkedModel getSaveModels(Context c) {
		openDb(c);
		String sql = "Select * from " + TABLE;
		Cursor curs = database.rawQuery(sql, null);
		VersesBookmarkedModel d;
		if (curs.moveToFirst()) {
			String s = curs.getString(0);
			d = new Gson().fromJson(s, VersesBookmarkedModel.class);
		} else {
			d = new VersesBookmarkedModel();
		}
		curs.close();
		database.close();
		return d;
	}

	public static boolean checkIsHasRecord(Context c) {
		openDb(c);
		String sql = "Select * from " + TABLE;
		Cursor curs = database.rawQuery(sql, null);
		boolean b = false;
		if (curs.moveToFirst()) b = true;
		curs.close();
		database.close();
		return b;
	}

	public static void openDb(Context c) {
		database = c.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// Creates the single text column the first time, so reads on a fresh database find an
		// empty table rather than failing.
		String sql = new String("CREATE TABLE IF NOT EXISTS " + TABLE + " (data NVARCHAR(10000) )");
		database.execSQL(sql);
	}

	/**
	 * Works on the handle already opened by the caller and leaves it open, unlike the Context
	 * overload.
	 */
	static boolean checkIsHasRecord() {
		String sql = "Select * from " + TABLE;
		Cursor curs = database.rawQuery(sql, null);
		boolean b = false;
		if (curs.moveToFirst()) b = true;
		curs.close();
		return b;
	}

	public static void save(Context c, String strData) {
		openDb(c);
		String sql = new String();
		strData = formatInputSQL(strData);
		if (checkIsHasRecord()) {
			// This update has no WHERE clause, so it rewrites every row, which through save is at
			// most one.
			sql = "Update " + TABLE + " Set data = '" + strData + "'";
		} else sql = "Insert into " + TABLE + " Values ('" + strData + "')";
		database.execSQL(sql);
		database.close();
	}

	public static void deleteSaveModel(Context c) {
		openDb(c);
		String sql = "Delete from " + TABLE;
		database.execSQL(sql);
		database.close();
	}

	// Doubles single quotes so the text can sit inside an SQL string literal
	public static String formatInputSQL(String s) {
		// Text with no quote is returned unchanged; otherwise, for example, it's becomes it''s.
		if (!s.contains("'")) {
			return s;
		}
		String s1 = new String();
		for (char c : s.toCharArray()) {
			if (c == '\'') {
				s1 += "'";
			}
			s1 += c;
		}
		return s1;
	}
}
