/*
 * Runs the app's SQLite queries against the main quran.sqlite file and the per-language
 * translation files, all kept in one folder under the app's databases directory. Every method
 * opens its own connection through openDB and closes it before returning on success, so no
 * connection is shared between calls. When a file cannot be opened, openDB sets the recopy flag
 * and restarts the splash activity. Callers then get an empty list, null or no change. Language
 * codes are joined into column names as name_<language>, and translation file names are appended
 * to the folder path.
 */
package selvolin.qurantranslations.database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import selvolin.qurantranslations.types.QuranAyaTranslation;
import selvolin.qurantranslations.types.QuranSora;
import selvolin.qurantranslations.types.QuranVerse;
import selvolin.qurantranslations.ui.activity.QuranSplashActivity;

import java.util.ArrayList;
import java.util.List;

public class QuranDatabase {

    private String DB_PATH;
    private final String MAIN_DATABASE = "quran.sqlite";
    private final String MAIN_BATH;

    /**
     * Build the database paths for the application
     * @param c
     */
    public QuranDatabase(Context c) {
        // MAIN_BATH ends with a slash, so file names are appended directly, as with quran.sqlite
        // for DB_PATH.
        MAIN_BATH = c.getApplicationInfo().dataDir + "/databases/bluehomestudion_qurantranslator/";
        DB_PATH = MAIN_BATH + MAIN_DATABASE;
    }

    /**
     * open connection with database
     */
    public SQLiteDatabase openDB(String path) {
        SQLiteDatabase result_db = null;
        try {
            result_db = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch(Exception e){
            try {
                // Uses the static context kept by QuranSplashActivity. If that call fails, the
                // inner catch drops the error and null is still returned.
                QuranConfigPreferences.setRecopyDatabases(QuranSplashActivity.applicationContext , true);
                QuranSplashActivity.applicationContext.startActivity(new Intent(QuranSplashActivity.applicationContext , QuranSplashActivity.class));
            } catch (Exception ex) {}
        }
        return result_db;
    }

    /**
     * close the database instance
     * @param d
     */
    public void closeDB(SQLiteDatabase d) {
        d.close();
    }

    /**
     * get all the sura information
     * @param language
     * @return
     */
    public List<QuranSora> getAllSorainfo(String language){
        List<QuranSora> list = new ArrayList<QuranSora>();
        SQLiteDatabase db = openDB(DB_PATH);
        // openDB returns null when the file cannot be opened; it has already asked for a recopy.
        if (db == null) return list;
        // Joining sura to vers and grouping by suraid gives one row per sura, where
        // count(b.versid) is the number of its vers rows and part comes from one row of the group.
        // The language must name an existing name_ column, or rawQuery throws.
        Cursor cursor = db.rawQuery("select a.suraid , a.name , a.name_" + language + " , a.place , count(b.versid) , b.part from sura a  , vers b where" +
                " a.suraid = b.suraid " +
                " group by a.suraid order by a.suraid ;" , null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            QuranSora s = new QuranSora(cursor.getInt(0) , cursor.getString(1) , cursor.getString(2) , cursor.getInt(3) , cursor.getInt(4) , cursor.getInt(5));
            list.add(s);
            cursor.moveToNext();
        }
        closeDB(db);
        return list;
    }

    /**
     * get aya transaltion in the other language
     * @return
     */
    public String getAyaTranslation(String db , int surah , int vers){
        // Any exception, including a null database from openDB, makes this return null; when no
        // row matches, the result is an empty string.
        try{
            String translation = "";
            SQLiteDatabase database = openDB(MAIN_BATH + db);
            // If several rows match, the loop keeps the last one.
            Cursor c = database.rawQuery("select translation from translation where sura = " + surah + " and vers = " + vers + " ; " , null);
            c.moveToFirst();
            while(!c.isAfterLast()){
                translation = c.getString(0);
                c.moveToNext();
            }
            c.close();
            closeDB(database);
            return translation;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * get sura aya information.
     * @param s
     */
    public List<QuranAyaTranslation> getSoraTranslation(String db , int s){
        try{
            List<QuranAyaTranslation> result = new ArrayList<QuranAyaTranslation>();

            SQLiteDatabase database = openDB(DB_PATH);

            // Rows with versid 0 are excluded.
            Cursor cursor = database.rawQuery("select versid , text from vers where suraid = '" + s + "' and versid != 0 ;"  , null);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                // Each verse opens and closes the translation file once through getAyaTranslation,
                // so a sura of n verses opens it n times. A failed lookup stores null as that
                // verse's translation.
                QuranAyaTranslation v = new QuranAyaTranslation(cursor.getInt(0) , cursor.getString(1) , getAyaTranslation(db, s , cursor.getInt(0)));
                result.add(v);
                cursor.moveToNext();
            }

            cursor.close();
            closeDB(database);

            return result;
        }catch (Exception e){
            // Returns null, not an empty list, when any step fails, including a null database.
            return null;
        }
    }

    /**
     * получить информацию о суре
     * @param lang
     * @param id
     * @return
     */
    public QuranSora getSoraInformation(String lang , int id){
        try{
            SQLiteDatabase database = openDB(DB_PATH);
            QuranSora sora = null;
            // Same grouping query as getAllSorainfo, limited to one suraid, so there is at most
            // one row. Null is returned when that id has no vers rows.
            Cursor cursor = database.rawQuery("select a.suraid , a.name , a.name_" + lang + " , a.place , count(b.versid) , b.part from sura a  , vers b where " +
                    "a.suraid = b.suraid and a.suraid = " + id + "  group by a.suraid order by a.suraid ;" , null);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                try{
                    sora = new QuranSora(cursor.getInt(0) , cursor.getString(1) , cursor.getString(2) , cursor.getInt(3) , cursor.getInt(4) , cursor.getInt(5));
                    cursor.moveToNext();
                }catch (Exception e){}
            }
            closeDB(database);
            return sora;
        }catch (Exception e) {
            return null;
        }
    }

    /**
     * search in database
     * @param searchText
     * @return
     */
    public List<QuranVerse> getSearchVers(String searchText, String language){
        try{
            List<QuranVerse> list = new ArrayList<QuranVerse>();
            SQLiteDatabase db = openDB(DB_PATH);
            // The search text is bound as a parameter wrapped in %, so it matches anywhere in
            // searchText; for example, "light" matches "the light of". Only the language column
            // name is concatenated into the SQL.
            Cursor cursor = db.rawQuery("select a.suraid , a.versid , a.searchText , b.name ,  b.name_" + language + " from vers  a , sura b where " +
                    "versid != 0 and " +
                    "a.suraid = b.suraid and " +
                    "a.searchText  like ?;"  , new String[]{"%" + searchText + "%"});
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                QuranVerse verse = new QuranVerse(cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(0), cursor.getInt(1));
                list.add(verse);
                cursor.moveToNext();
            }
            cursor.close();
            closeDB(db);
            return list;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * add aya to favourite .
     * @param surahID
     * @param verID
     */
    public void addFavourite(int surahID , int verID){
        SQLiteDatabase database = openDB(DB_PATH);
        if (database == null) return;
        // No id is given here; delFavourite removes rows by that id, which getAllFavourite reads
        // as column 5.
        database.execSQL("insert into favourites(surahid , versid) values (" + surahID + " , " + verID + ");");
        closeDB(database);
    }

    /**
     * delete an aya from favourite
     * @param favouriteID
     */
    public void delFavourite(int favouriteID){
        SQLiteDatabase database = openDB(DB_PATH);
        if (database == null) return;
        database.execSQL("Delete from favourites where id = " + favouriteID + ";");
        closeDB(database);
    }

    /**
     * get list of favourite that user saved.
     * @param language
     * @return
     */
    public List<QuranVerse> getAllFavourite(String language){
        List<QuranVerse> list = new ArrayList<QuranVerse>();
        SQLiteDatabase db = openDB(DB_PATH);
        if (db == null) return list;
        // Inner joins mean a favourite appears only while its sura and verse ids still match rows
        // in sura and vers.
        Cursor cursor = db.rawQuery("select a.surahid , a.versid , b.name , b.name_" + language + " , c.text , a.id from favourites  a , " +
                                    "sura b , vers c where a.surahid = b.suraid and a.surahid = c.suraid and a.versid = c.versid" , null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            // Both sura names have $$$ replaced by apostrophes. The favourite id is passed last,
            // so the item can later be deleted by id.
            QuranVerse v = new QuranVerse(cursor.getString(4), cursor.getString(2).replace("$$$" , "'"), cursor.getString(3).replace("$$$" , "'"), cursor.getInt(0), cursor.getInt(1) , cursor.getInt(5));
            list.add(v);
            cursor.moveToNext();
        }
        cursor.close();
        closeDB(db);
        return list;
    }
}
