/*
 * Static store for the lists the Quran screens show: suras, juzs and rabbanas from DbQuranTongthe,
 * and bookmarked verses from DbBookmarkVerses. khoitao must run before any list is read. It also
 * fills mapSoAraps, which getSoArap needs to turn decimal digits into the nArabic_ strings.
 */
package app.quran;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class QuranCommonResources {
    static public ArrayList<SuraModel> suras;
    static DbQuranTongthe dbTongthe;

    public static void getSuras() {
        suras = dbTongthe.getSuras();
    }

    public static ArrayList<SuraVerseModel> rabbanas;

    static void getRabbanas() {
        rabbanas = dbTongthe.getRabbanas();
    }

    public static String nArabic_1 = "١";
    public static String nArabic_2 = "٢";

    public static String nArabic_3 = "٣";
    public static String nArabic_4 = "٤";

    public static String nArabic_5 = "٥";
    public static String nArabic_6 = "٦";

    public static String nArabic_7 = "٧";
    public static String nArabic_8 = "٨";

    public static String nArabic_9 = "٩";
    public static String nArabic_0 = "٠";
    public static String ARAP_TITLE_JUZ = "جزء ";

    public static ArrayList<JuzModel> juzs;

    static void getJuzs() {
        juzs = dbTongthe.getJuzs();
    }

    /**
     * Created up front and refilled in place with clear and addAll, so adapters holding this list
     * instance keep sharing it.
     */
    static public ArrayList<SuraVerseModel> versesBookmarked = new ArrayList<>();

    static void getVersesBookmarked(Context context) {
        VersesBookmarkedModel models = DbBookmarkVerses.getSaveModels(context);
        versesBookmarked.clear();
        versesBookmarked.addAll(models.verses);
    }

    /**
     * Fills the digit map and loads the lists from the bundled database. A missing or unreadable
     * database leaves suras null, so MyGlobal.checkRealease_getlaiSetting tries again later.
     */
    public static void khoitao(Context c) {
        String[] digits = {nArabic_0, nArabic_1, nArabic_2, nArabic_3, nArabic_4, nArabic_5, nArabic_6, nArabic_7, nArabic_8, nArabic_9};
        // Digit i maps to nArabic_i, so keys 0 to 9 cover every decimal digit; a second khoitao
        // call overwrites the same keys.
        for (int i = 0; i < digits.length; i++) mapSoAraps.put(i, digits[i]);
        // The loads share one try, so a failure in one skips those after it and leaves their
        // fields as they were.
        try {
            dbTongthe = new DbQuranTongthe(c);
            getSuras();
            getJuzs();
            getRabbanas();
            getVersesBookmarked(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public LinkedHashMap<Integer, String> mapSoAraps = new LinkedHashMap<>();

    /**
     * Converts each character separately, e.g. "30" gives nArabic_3 then nArabic_0. A non-digit
     * makes Integer.parseInt throw NumberFormatException, and an empty string returns an empty
     * string. Before khoitao fills the map, each digit appends the text "null".
     */
    public static String getSoArap(String so) {
        String arap = new String();
        char[] numbers = so.toCharArray();
        for (int i = 0; i < numbers.length; i++) {
            int num = Integer.parseInt(numbers[i] + "");
            arap += mapSoAraps.get(num);
        }
        return arap;
    }
}
