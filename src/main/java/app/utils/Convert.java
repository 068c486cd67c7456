package app.utils;

import java.util.Locale;

public class Convert {
    /**
     * Countdown text "HH:mm:ss" for a duration in ms; a negative duration is shown as "- HH:mm:ss".
     */
    public static String getTimeTroiFromMillis(long millis) {
        String sign = millis < 0 ? "- " : "";
        long s = Math.abs(millis) / 1000;
        return sign + String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /**
     * Decimal hours as "HH:mm", rounded to the minute, so 13.75 gives "13:45".
     */
    public static String getTime24StringFromTimeDouble(double gio) {
        int phut = (int) Math.round(gio * 60) % (24 * 60);
        return String.format(Locale.US, "%02d:%02d", phut / 60, phut % 60);
    }
}
