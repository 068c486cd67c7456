/*
 * Reads and writes app settings in one private SharedPreferences file named by CONFIG. It holds
 * the chosen translation file name, a flag asking for the databases to be copied again, and the
 * sura and verse last read. Each setter calls commit, so the value is written synchronously before
 * the method returns. All keys share that single file, so each key constant must stay unique.
 */
package selvolin.qurantranslations.database;

import android.content.Context;
import android.content.SharedPreferences;

import selvolin.qurantranslations.types.QuranVerse;

public class QuranConfigPreferences {

    public static final String CONFIG = "configurations";
    public static final String LANGUAGE = "lang";
    public static final String RUS = "russian.sqlite";
    public static final String GR = "german.sqlite";
    public static final String EN = "english.sqlite";
    public static final String FR = "french.sqlite";
    public static final String SP = "spanish.sqlite";
    public static final String IND = "indonsian.sqlite";
    public static final String IT = "italian.sqlite";
    public static final String TUR = "turkish.sqlite";
    public static final String SOM = "somali.sqlite";
    public static final String RECOPY = "recopy";

    public static final String VERSE_ID = "verse_id";
    public static final String SURA_ID = "sura_id";

    public static void setLanguage(Context context , String lang){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG , Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString(LANGUAGE , lang);
        e.commit();
    }

    public static String getLanguage(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG , Context.MODE_PRIVATE);
        // With no stored value this returns the same file name as EN.
        return sharedPreferences.getString(LANGUAGE , "english.sqlite");
    }

    public static void setRecopyDatabases(Context c , boolean r){
        SharedPreferences sharedPreferences = c.getSharedPreferences(CONFIG , Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean(RECOPY , r);
        e.commit();
    }

    /**
     * Stays false until setRecopyDatabases stores true.
     */
    public static boolean getRecopyFlag(Context c){
        SharedPreferences sharedPreferences = c.getSharedPreferences(CONFIG , Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(RECOPY , false);
    }

    /**
     * save the last aya that user read in
     * @param context
     * @param a
     */
    public static void setLastRead(Context context , QuranVerse a){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG , Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        // Only the verse and sura ids are kept; the verse text and sura names are not saved.
        e.putInt(VERSE_ID , a.versID);
        e.putInt(SURA_ID , a.suraID);
        e.commit();
    }

    /**
     * get the last aya that user read in
     * @param context
     * @return
     */
    public static QuranVerse getLastRead(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG , Context.MODE_PRIVATE);
        // With nothing saved, this yields verse 0 of sura 1.
        int versId = sharedPreferences.getInt(VERSE_ID , 0);
        int soraId = sharedPreferences.getInt(SURA_ID , 1);
        return new QuranVerse(versId , soraId);
    }
}
