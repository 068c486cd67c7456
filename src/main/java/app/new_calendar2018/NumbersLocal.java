package app.new_calendar2018;

import android.content.Context;

/**
 * Converts digits between Latin and the digits of the user's language. The app's three languages
 * (English, Malay, Indonesian) all write Latin digits.
 */
public class NumbersLocal {

    /**
     * Latin digits to the user's language: Latin for the three languages, so the text is unchanged.
     */
    public static String convertNumberType(Context context, String text){
        return text;
    }

    /**
     * Every decimal digit (such as the Arabic-Indic ones a device locale formats dates with) to its
     * Latin digit, so "٢٠١٨" gives "2018".
     */
    public static String convertNumberTypeToEnglish(Context context, String text){
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i < sb.length(); i++) {
            int digit = Character.digit(sb.charAt(i), 10);
            if (digit >= 0) {
                sb.setCharAt(i, (char) ('0' + digit));
            }
        }
        return sb.toString();
    }
}
