/*
 * Serves a prebuilt SQLite file that ships as an app asset. On construction it copies the asset
 * into local storage if no local file exists yet, then opens that file read-write by path. Most
 * query methods reopen the database, walk a cursor into a list of WelverexModel or
 * WelverexDetailItemModel, then close the cursor and the database before returning. The bookmark
 * methods set the bookmark column of welverex_chapters to 0 or 1. All methods share the single
 * myDataBase handle, and every openDatabase call replaces it.
 */
package app.welverex;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.utils.DbUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DbWelverex extends SQLiteOpenHelper {

	/**
	 * The same relative path is the asset name and the file's location under the local storage
	 * directory. checkdatabase, createDatabase, copyDatabase and openDatabase all resolve it, so
	 * changing it moves all of them together.
	 */
	private static String DATABASE_NAME = "Dulieu_DB/nen_resource/welverex.sqlite";

	private static final int DATABASE_VERSION = 1;

	/**
	 * Each query method reopens this handle on entry, and most close it again before returning.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	String PHAT_AM="title";
	String TITLE="title";
	String CONTENT="content";
	public DbWelverex(Context context)
			{
		// onCreate and onUpgrade are empty, so version 1 does no schema work; all tables come from
		// the copied file.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);


		this.myContext = context;
		// The copy happens only when the local file is absent; a failed copy is thrown, else
		// openDatabase runs.
		if (!checkdatabase()) {
			try {
				createDatabase();
			} catch (IOException e) {
				throw new SQLException("Failed to copy " + DATABASE_NAME, e);
			}
		}

		// open database
		openDatabase();


	}


	/**
	 * Returns every chapter as an id and English title, in the table's own order because there is
	 * no ORDER BY; an empty table gives an empty list.
	 */
	public ArrayList<WelverexModel> getHisnuls() {
		ArrayList<WelverexModel> lst = new ArrayList<>();
		openDatabase();

		String sql = "Select _id, en From welverex_chapters";
		Cursor c = myDataBase.rawQuery(sql, null);
		if (c.moveToFirst()) {
			do {

				WelverexModel chapter = new WelverexModel();
				chapter.id = c.getString(0);
				chapter.ndEng = c.getString(1);

				lst.add(chapter);

			} while (c.moveToNext());
		}

		c.close();
		myDataBase.close();
		return lst;

	}

	public ArrayList<WelverexModel> querySearchWelverex(String str) {
		ArrayList<WelverexModel> lst = new ArrayList<>();
		// A null or empty term returns an empty list without touching the database, because new
		// String() equals "".
		if (str == null || str.equals(new String()))
			return lst;

		String sql = "Select _id, en From welverex_chapters where en like ?";
		openDatabase();
		// The term is bound as a parameter and wrapped in wildcards, so "dua" becomes "%dua%" and
		// matches it anywhere in en.
		Cursor c = myDataBase.rawQuery(sql, new String[] { "%" + str + "%" });
		if (c.moveToFirst()) {
			do {

				WelverexModel chapter = new WelverexModel();
				chapter.id = c.getString(0);
				chapter.ndEng = c.getString(1);

				lst.add(chapter);

			} while (c.moveToNext());
		}

		c.close();
		myDataBase.close();
		return lst;

	}

	public ArrayList<WelverexModel> getHisnulsBookmarked() {

		ArrayList<WelverexModel> lst = new ArrayList<WelverexModel>();
		openDatabase();

		// Only rows whose bookmark column equals 1 are returned.
		String sql = "Select _id, en From welverex_chapters where bookmark = 1";
		Cursor c = myDataBase.rawQuery(sql, null);
		if (c.moveToFirst()) {
			do {

				WelverexModel chapter = new WelverexModel();
				chapter.id = c.getString(0);
				chapter.ndEng = c.getString(1);

				lst.add(chapter);

			} while (c.moveToNext());
		}

		c.close();
		myDataBase.close();
		return lst;
	}
	public boolean checkIfChapterBookmarked(Context context, String chapterid) {

		
		boolean isBookmarked = false;
		// chapterid is placed into the SQL text as it stands, so it must be a bare numeric id such
		// as 12.
		String sql = "Select _id From welverex_chapters where _id = " + chapterid + " and bookmark = 1";
		openDatabase();
		Cursor c = myDataBase.rawQuery(sql, null);
		// Any matching row means true and no row means false; this method leaves the database open
		// after closing the cursor.
		if (c.moveToFirst()) {
			isBookmarked = true;
		}
		c.close();

		return isBookmarked;
	}

	public void removeBookmarkOfChapter(Context context, String chapterid) {

		// Clears the flag for one chapter; an id with no row changes nothing.
		String query = "Update welverex_chapters set bookmark = 0 where _id = " + chapterid;
		myDataBase.execSQL(query);
	}

	public void bookmarkChapter(Context context, String chapterid) {
		// Sets the flag that getHisnulsBookmarked and checkIfChapterBookmarked test for.
		String query = "Update welverex_chapters set bookmark = 1 where _id = " + chapterid;
		myDataBase.execSQL(query);
	}
	
	public ArrayList<WelverexDetailItemModel> getListDetailsOfWelverex(String chapterid) {

		ArrayList<WelverexDetailItemModel> lst = new ArrayList<WelverexDetailItemModel>();
		
		
		// The columns ar, trans and en fill ndArap, ndPhienamEn and ndEng in that order.
		String query = "Select ar, trans, en From welverex_items where chapterid = " + chapterid;

		openDatabase();
		Cursor c = myDataBase.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {

				WelverexDetailItemModel item = new WelverexDetailItemModel();
				item.ndArap = c.getString(0);
				item.ndPhienamEn = c.getString(1);
				item.ndEng = c.getString(2);
				lst.add(item);

			} while (c.moveToNext());
		}

		c.close();
		myDataBase.close();

		return lst;
	}

	/**
	 * An IOException is logged, the partly written file removed and the error thrown on, so the
	 * next start copies the database again instead of opening a broken one.
	 */
	private void copyDatabase() throws IOException {
		// The asset is read by the same relative name that the file takes in local storage.
		AssetManager am = myContext.getAssets();
		try {
			InputStream is = am.open(DATABASE_NAME);
			File file = new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME);
			OutputStream os = new FileOutputStream(file);
			copyFile(is, os);
			is.close();
			os.flush();
			os.close();
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + DATABASE_NAME, e);
			new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME).delete();
			throw e;
		}

	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1024-byte chunks and writes only the count that read returns, so a 2500-byte
		// file goes out as 1024, 1024 and 452 bytes until read gives -1.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public void createDatabase() throws IOException {

		// Checks existence again, so a direct call when the file already exists copies nothing.
		boolean dbExist = checkdatabase();

		if (dbExist) {
		} else {
			// The name holds a "/", which getReadableDatabase refuses; the copy needs the folders.
			new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME).getParentFile().mkdirs();
			copyDatabase();
		}
	}

	/**
	 * Tests only that the file exists, not that it is a valid database.
	 */
	private boolean checkdatabase() {
		boolean result = false;

		try {
			File file = new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME);
			result = file.exists();
		} catch (SQLiteException e) {
		}
		return result;
	}

	public void openDatabase() throws SQLException {

		// Open the database
		File file = new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME);
		String myPath = file.getPath();
		// Opens the file directly rather than through the helper. A failure surfaces as an
		// SQLiteException, which is an SQLException, so the activity's catch sees both copy
		// failures and open failures.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * Reopens the database and hands out the shared handle.
	 */
	public SQLiteDatabase getDb() {
		openDatabase();
		return myDataBase;
	}

	/**
	 * Closes the directly opened handle first, then the helper's own.
	 */
	public synchronized void closeDataBase() throws SQLException {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
