/*
 * Gives read access to a prebuilt SQLite file that ships in the app's assets. The constructor
 * copies the asset into DbUtils' local storage directory the first time, when no file of that name
 * exists there yet. Each query method opens that copy directly with openDatabase, reads every
 * matching row into a list of model objects, and closes the database before returning. Because of
 * this, no connection is held between calls. The helper's create and upgrade hooks are empty.
 */
package app.countryandcity;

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

public class DbCountryandCity extends SQLiteOpenHelper {

	/**
	 * Passed to the helper base class only; queries open the file by path, not through the helper.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * The same name is used for the asset and for its local copy.
	 */
	private static String DATABASE_NAME = "Country_City.sqlite";

	private final Context myContext;

	private SQLiteDatabase myDataBase;

	public DbCountryandCity(final Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		this.myContext = context;
		// Only checks that the file exists, so an existing copy is never replaced by a newer
		// asset.
		if (!checkdatabase()) {
			copyDatabase();
		}

	}

	private void copyDatabase() {
		AssetManager assetManager = myContext.getAssets();
		OutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(DATABASE_NAME);
			File outFile = new File(DbUtils.getLocalStorageDir(myContext),
					DATABASE_NAME);
			outputStream = new FileOutputStream(outFile);
			copyFile(inputStream, outputStream);
			inputStream.close();
			// Flushes buffered bytes before closing so the copy is complete on disk.
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			// Copy errors are only logged, and the constructor still returns normally. A partial
			// copy is removed, so the next start copies the file again.
			Log.e("tag", "Failed to copy asset file: " + DATABASE_NAME, e);
			new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME).delete();
		} finally {
			// Covers the failure path, where the try block stopped before closing the streams;
			// errors while closing are ignored.
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException e) {
			}
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in chunks of up to 1024 bytes. For example, a 2,348-byte asset is written as 1024
		// + 1024 + 300 bytes, and the loop ends when read returns -1.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Opens the local copy read-write by path and replaces myDataBase; each query calls this and
	 * closes the result itself.
	 */
	public void openDatabase() throws SQLException {

			// Open the database
			myDataBase = SQLiteDatabase.openDatabase(new File(
							DbUtils.getLocalStorageDir(myContext), DATABASE_NAME)
							.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

	}

	public ArrayList<CountryModel> queryDbCountry() {

		ArrayList<CountryModel> dt = new ArrayList<CountryModel>();

		openDatabase();

		// There is no ORDER BY, so countries come back in the order SQLite returns them.
		Cursor c = myDataBase.rawQuery("Select * From country_name", null);
		// An empty table skips the loop and returns an empty list.
		if (c.moveToFirst()) {
			do {
				CountryModel prd = new CountryModel();
				prd.ten = c.getString(c.getColumnIndex("country_name"));
				dt.add(prd);

			} while (c.moveToNext());
		}

		// close connection
		c.close();
		myDataBase.close();
		return dt;

	}


	public ArrayList<CityModel> queryCitysInCountry(String country) {
		// The country is bound to the placeholder rather than joined into the SQL text.
		String query = "Select * From locations " + "where country_name = ?"
				+ " ORDER BY name_latin";

		ArrayList<CityModel> dt = new ArrayList<CityModel>();

		openDatabase();

		// This calls String.valueOf(Object), so a null country becomes the text "null" and
		// normally matches no rows.
		Cursor c = myDataBase.rawQuery(query, new String[]{String.valueOf(country)});
		if (c.moveToFirst()) {
			do {
				CityModel prd = new CityModel();
				// The display name comes from name_latin, the same column used for sorting.
				prd.ten = c.getString(c.getColumnIndex("name_latin"));
				prd.lat = c.getDouble(c.getColumnIndex("latitude"));
				prd.lon = c.getDouble(c.getColumnIndex("longitude"));
				// Copied from the argument rather than read from the row.
				prd.country_name = country;
				dt.add(prd);

			} while (c.moveToNext());
		}

		// close connection
		c.close();
		myDataBase.close();
		return dt;
	}


	/**
	 * Tests only that the file exists, not whether it is a valid or complete database.
	 */
	private boolean checkdatabase() {

		boolean checkdb = false;

		try {

			String myPath = new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME)
					.getPath();
			File dbfile = new File(myPath);

			checkdb = dbfile.exists();

		} catch (SQLiteException e) {

		}

		return checkdb;
	}

	/**
	 * Closes the handle from the most recent openDatabase call, if there is one, and then whatever
	 * the helper itself opened.
	 */
	public synchronized void closeDataBase() throws SQLException {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

}
