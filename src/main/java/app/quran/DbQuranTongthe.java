/*
 * Serves Quran data from a bundled SQLite asset that the constructor copies once into the app's
 * local storage directory. Each query method opens its own handle with openDatabase, reads, and
 * closes it. getSuras joins the chapter rows with English titles read by position from a text
 * asset. getRabbanas, searchVerses, getJuzs and getListVersesOfSura look up sura names in
 * QuranCommonResources.suras, so that list has to be filled before they run. getListVersesOfSura
 * merges Arabic text, transliteration, a translation from DbVerseDich and bookmark state from
 * DbBookmarkVerses by aya position.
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

import app.lorrilor.MyGlobal;
import app.utils.DbUtils;
import app.utils.SQLiteUtils;
import app.utils.XulyFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class DbQuranTongthe extends SQLiteOpenHelper {
	/**
	 * The same relative path is used both inside the assets and under the local storage directory,
	 * so the copy keeps the subfolders.
	 */
	private static String DATABASE_NAME = "Dulieu_DB/nen_resource/quran_v6.sqlite";
	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase myDataBase;
	private final Context myContext;

	public DbQuranTongthe(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		// Only checks that the file exists; a copy that fails with an error removes its partly
		// written file.
		boolean b = checkdatabase();
		if (b) {
			openDatabase();
		} else {
			// When the file is missing, the asset is copied; openDatabase is not called here, and
			// each query method opens its own handle.
			System.out.println("Database doesn't exist");
			try {
				createDatabase();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	public ArrayList<SuraModel> getSuras() {
		ArrayList<SuraModel> rs = new ArrayList<SuraModel>();
		// Replaces myDataBase with a new handle, which this method closes before returning.
		openDatabase();
		Cursor curs = myDataBase.rawQuery("Select * From chapters", null);
		if (curs.moveToFirst()) {
			do {
				SuraModel ar = new SuraModel();
				ar.phienamEn = (curs.getString(curs.getColumnIndex("name_transliteration")));
				ar.tenArap = (curs.getString(curs.getColumnIndex("name_arabic")));
				ar.soVerses = curs.getString(curs.getColumnIndex("ayas_count"));
				ar.index = curs.getInt(curs.getColumnIndex("sura"));
				rs.add(ar);
			} while (curs.moveToNext());
		}
		// Titles are paired with chapter rows by position: line i of the file goes to the i-th
		// row, so the file order must match the row order.
		ArrayList<String> listTenEn = new ArrayList<String>();
		String s = XulyFile.getStringfromAssetFile(myContext, "Dulieu_DB/nen_resource/quran_sura_titles.txt");
		s = s.replace("\r", "");
		StringTokenizer st = new StringTokenizer(s, "\n");
		while (st.hasMoreElements()) {
			StringTokenizer tempt = new StringTokenizer(st.nextToken(), "|");
			// Each line is split on "|"; the first field is skipped and the second becomes the
			// English title.
			tempt.nextToken();
			listTenEn.add(tempt.nextToken());
		}
		// The loop runs over the titles, so more title lines than chapter rows makes rs.get throw,
		// while fewer lines leave the last suras without tenEn.
		for (int i = 0; i < listTenEn.size(); i++)
			rs.get(i).tenEn = listTenEn.get(i);
		curs.close();
		myDataBase.close();
		return rs;
	}

	public ArrayList<SuraVerseModel> getRabbanas() {
		ArrayList<SuraVerseModel> rs = new ArrayList<SuraVerseModel>();
		String s = XulyFile.getStringfromAssetFile(myContext, "Dulieu_DB/nen_resource/rabbana.txt");
		s = s.replace("\r", "");
		StringTokenizer st = new StringTokenizer(s, "\n");
		while (st.hasMoreElements()) {
			SuraVerseModel item = new SuraVerseModel();
			StringTokenizer temp = new StringTokenizer(st.nextToken(), ",");
			// Each non-empty line holds "sura,aya"; only those first two fields are read.
			item.indexSura = Integer.parseInt(temp.nextToken());
			item.indexAya = Integer.parseInt(temp.nextToken());
			SuraModel sm = SuraModel.getSuraFromListByIndex(QuranCommonResources.suras, item.indexSura);
			item.suraPhienamEn = sm.phienamEn;
			item.suraTenArap = sm.tenArap;
			rs.add(item);
		}
		return rs;
	}

	public ArrayList<SuraVerseModel> searchVerses(boolean isDichPhienam, String keywords) {
		ArrayList<SuraVerseModel> rs = new ArrayList<SuraVerseModel>();

		String tableName = "quran_simple", sql = new String();
		// The flag chooses whether the keywords are matched against the transliteration table or
		// the Arabic text table.
		if (isDichPhienam) tableName = "quran_en_transliteration";
		else tableName = "quran_simple";
		// The % on both sides makes LIKE match the keywords anywhere in the verse text.
		sql = "SELECT aya, sura FROM " + tableName + " WHERE text like '%" + SQLiteUtils.formatInputSQL(keywords) + "%'";
		openDatabase();
		Cursor c = myDataBase.rawQuery(sql, null);
		if (c.moveToFirst()) {
			do {
				SuraVerseModel item = new SuraVerseModel();
				// Column 0 is aya and column 1 is sura, following the order in the SELECT.
				item.indexAya = c.getInt(0);
				item.indexSura = c.getInt(1);
				SuraModel sm = SuraModel.getSuraFromListByIndex(QuranCommonResources.suras, item.indexSura);
				item.suraPhienamEn = sm.phienamEn;
				item.suraTenArap = sm.tenArap;
				rs.add(item);
			} while (c.moveToNext());
		}
		c.close();
		myDataBase.close();
		return rs;
	}

	public ArrayList<SuraVerseModel> getListVersesOfSura(int indexSura) {
		openDatabase();
		ArrayList<SuraVerseModel> rs = new ArrayList<SuraVerseModel>();
		// Lay noi dung nd arap, nd phienam tat ca
		ArrayList<String> ndArap = new ArrayList<>(), ndPhienAm = new ArrayList<>();
		String sql = new String();
		// The rows for the sura are collected in the order returned, and their list positions
		// later stand in for aya numbers.
		sql = "SELECT text, sura, aya FROM quran_simple where sura = " + indexSura;
		Cursor c = myDataBase.rawQuery(sql, null);
		if (c.moveToFirst()) {
			do {
				ndArap.add(c.getString(0));
			} while (c.moveToNext());
		}
		c.close();
		String tableName = "quran_en_transliteration";
		sql = "SELECT text FROM " + tableName + " where sura = " + indexSura;
		c = myDataBase.rawQuery(sql, null);
		if (c.moveToFirst()) {
			do {
				ndPhienAm.add(c.getString(0));
			} while (c.moveToNext());
		}
		c.close();
		myDataBase.close();
		// Lay noi dung dich cua sura theo ngon ngu va doc vao .. list
		MyGlobal.checkRealease_getlaiSetting(myContext);
		QuranLorriLor u = MyGlobal.userSetting.quranSetting;
		// The translation database and its table are both derived from the user's chosen
		// translation language.
		String dichDbName = QuranLorriLor.layTenDbDich(u.dichNgonngu);
		DbVerseDich dbDich = new DbVerseDich(myContext, dichDbName);
		tableName = QuranLorriLor.getTableNameFromLanguageName(u.dichNgonngu);
		ArrayList<String> ndDich = dbDich.getNdDichVersesOfSura(indexSura, tableName);
		// Lay may cai lenh bookmarked ve
		DbBookmarkVerses.openDb(myContext);
		SuraModel suraStt = SuraModel.getSuraFromListByIndex(QuranCommonResources.suras, indexSura);
		ArrayList<SuraVerseModel> bookmarkedVerses = DbBookmarkVerses.getSaveModels(myContext).verses;
		// Set vao model
		for (int i = 0; i < ndDich.size(); i++) {
			SuraVerseModel nm = new SuraVerseModel();
			nm.ndPhienamEn = ndPhienAm.get(i);
			nm.ndArap = ndArap.get(i);
			nm.ndDich = ndDich.get(i);
			nm.indexSura = indexSura;
			// Aya numbers come from position, so index 0 becomes aya 1.
			nm.indexAya = i + 1;
			if (nm.isBookmarked(myContext, bookmarkedVerses)) {
				nm.isBookmarked = true;
			} else {
				nm.isBookmarked = false;
			}
			nm.suraPhienamEn = suraStt.phienamEn;
			nm.suraTenArap = suraStt.tenArap;
			rs.add(nm);
		}
		// The bookmark database handle is closed here because the bookmark list has already been
		// read.
		DbBookmarkVerses.database.close();
		return rs;
	}

	public ArrayList<JuzModel> getJuzs() {
		ArrayList<JuzModel> rs = new ArrayList<JuzModel>();
		openDatabase();
		String sql = "SELECT * FROM juz";
		Cursor c = myDataBase.rawQuery(sql, null);
		if (c.moveToFirst()) {
			do {
				JuzModel j = new JuzModel();
				// Each juz row gives the sura and aya where that juz starts.
				j.indexSura = c.getInt(c.getColumnIndex("sura"));
				j.indexStartAya = c.getInt(c.getColumnIndex("aya"));
				SuraModel sm = SuraModel.getSuraFromListByIndex(QuranCommonResources.suras, j.indexSura);
				j.suraPhienamEn = sm.phienamEn;
				j.suraTenArap = sm.tenArap;
				rs.add(j);
			} while (c.moveToNext());
		}
		c.close();
		myDataBase.close();
		return rs;
	}

	/**
	 * Streams the asset into local storage; the destination folders must already exist, which
	 * createDatabase ensures.
	 */
	private void copyDatabase() {
		AssetManager assetManager = myContext.getAssets();
		try {
			InputStream in = assetManager.open(DATABASE_NAME);
			File out = new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME);
			OutputStream outputStream = new FileOutputStream(out);
			copyFile(in, outputStream);
			in.close();
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + DATABASE_NAME, e);
			// A partly written file would count as present from now on, so it is removed.
			new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME).delete();
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1024-byte chunks and writes only the bytes each read returned, so the final
		// partial chunk is not padded.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public void createDatabase() throws IOException {
		boolean dbExist = checkdatabase();
		if (!dbExist) {
			// The database name contains folders, so they are created before the copy opens its
			// output file.
			new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME).getParentFile().mkdirs();
			copyDatabase();
		}
	}

	/**
	 * Presence of the file is the only test; its contents are not checked.
	 */
	private boolean checkdatabase() {
		boolean checkdb = false;
		try {
			File file = new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME);
			checkdb = file.exists();
		} catch (SQLiteException e) {
			checkdb = false;
		}
		return checkdb;

	}

	public void openDatabase() throws SQLException {
		//Open the database
		File file = new File(DbUtils.getLocalStorageDir(myContext), DATABASE_NAME);
		String myPath = file.getPath();
		// Opens the copied file directly by path instead of through the helper's own database
		// methods.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public synchronized void closeDataBase() throws SQLException {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * No schema is created here, because the tables come from the copied asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
