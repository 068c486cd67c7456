/*
 * Opens one bundled translation database, named by the caller, from a copy in local storage and
 * creates that copy from the assets on first use. getNdDichVersesOfSura returns the translated
 * text of every aya of a sura from a given table, passing each row through
 * XulyText.getTextFromHtmlCharacters. If opening the file fails, openDatabase copies the asset
 * again and retries once. The dbName field, set in the constructor, is the path that
 * getNdDichVersesOfSura opens.
 */
package app.quran;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.utils.DbUtils;
import app.utils.XulyText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DbVerseDich extends SQLiteOpenHelper {

	private SQLiteDatabase myDataBase;
	private final Context myContext;

	private static final int DATABASE_VERSION = 1;
	String dbName = new String();

	public DbVerseDich(Context context, String dbName) {
		// dbName is a relative path used both for the asset and for the local copy.
		super(context, dbName, null, DATABASE_VERSION);
		this.dbName = dbName;
		this.myContext = context;
		boolean b = checkdatabase(dbName);
		if (b) {
			// Opening here also repairs a local copy that fails to open, through the retry in
			// openDatabase.
			openDatabase(dbName);
		} else {
			System.out.println("Database doesn't exist");
			try {
				createDatabase(dbName);
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	public ArrayList<String> getNdDichVersesOfSura(int indexSura, String tableName) {
		ArrayList<String> rs = new ArrayList<String>();
		openDatabase(dbName);
		// Returns one string per aya row in the order the table gives them; callers pair these by
		// index with other texts of the same sura.
		String sql = "Select text from " + tableName + " where sura = " + indexSura;
		Cursor curs = myDataBase.rawQuery(sql, null);

		if (curs.moveToFirst()) {
			do {
				String s = XulyText.getTextFromHtmlCharacters(curs.getString(0));
				rs.add(s);
			} while (curs.moveToNext());
		}
		curs.close();
		// Each call opens and closes its own handle, so the helper holds no open database between
		// calls.
		myDataBase.close();
		return rs;
	}

	private void copyDatabase(String dbName) {
		AssetManager assetManager = myContext.getAssets();
		try {
			InputStream in = assetManager.open(dbName);
			File out = new File(DbUtils.getLocalStorageDir(myContext), dbName);
			OutputStream outputStream = new FileOutputStream(out);
			copyFile(in, outputStream);
			in.close();
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + dbName, e);
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public void createDatabase(String dbName) throws IOException {
		boolean dbExist = checkdatabase(dbName);
		if (!dbExist) {
			// Creates the folders in the relative path before the copy writes into them.
			new File(DbUtils.getLocalStorageDir(myContext), dbName).getParentFile().mkdirs();
			copyDatabase(dbName);
		}
	}

	private boolean checkdatabase(String dbName) {
		boolean checkdb = false;
		try {
			File file = new File(DbUtils.getLocalStorageDir(myContext), dbName);
			// Only existence is tested; a damaged file is dealt with later by the retry in
			// openDatabase.
			checkdb = file.exists();
		} catch (SQLiteException e) {
			checkdb = false;
		}
		return checkdb;

	}

	public void openDatabase(String dbName) throws SQLException {
		//Open the database
		File file = new File(DbUtils.getLocalStorageDir(myContext), dbName);
		String myPath = file.getPath();
		try {
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			// One fresh copy and one more try; if that open fails too, its error is thrown.
			copyDatabase(dbName);
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}

	}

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
