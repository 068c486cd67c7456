/*
 * Converts between Gregorian and Hijri dates with HijriGregorianConverter, shifted by a whole
 * number of days read from default shared preferences under "manual_correction" (0 when unset).
 * createInstance adds the correction to a copy of the Gregorian day before converting.
 * getGregorianFromHijri converts first and then subtracts the correction, so the shift runs the
 * opposite way. getSummaryDay turns the result into readable text and appends any special-day
 * names that match the day.
 */
package com.zenvavio.hijri.conversion.calendar;

import android.content.Context;
import android.preference.PreferenceManager;

import app.congthucchuyendoihijrivalichtay.HijriGregorianConverter;

import java.util.Calendar;

import minevia.quranandmuslim_malay.R;

/**
 * The Hijri date of a Gregorian day, through the app's HijriGregorianConverter and moved by the
 * "manual_correction" days that HijriSettingDialog stores.
 */
public class HijriCalendar {

    public static final String SHARED_MESSAGE = "Hijri Calendar: the Islamic date of every day, its special days and a day correction.";

    private static final String CORRECTION_PREF_KEY = "manual_correction";

    private int hijriYear;
    // 0-based, 0 = Muharram
    private int hijriMonth;
    private int hijriDay;

    public static HijriCalendar createInstance(Calendar gregorian, Context context) {
        // The clone keeps the caller's Calendar from being moved by the correction.
        Calendar corrected = (Calendar) gregorian.clone();
        corrected.add(Calendar.DAY_OF_MONTH, getCorrection(context));
        // The Gregorian month is passed 0-based, as Calendar gives it. h returns year, 0-based
        // month and day in that order.
        int[] h = HijriGregorianConverter.toHijriWithAdjustDays(corrected.get(Calendar.YEAR),
                corrected.get(Calendar.MONTH), corrected.get(Calendar.DAY_OF_MONTH));
        HijriCalendar hijriCalendar = new HijriCalendar();
        hijriCalendar.hijriYear = h[0];
        hijriCalendar.hijriMonth = h[1];
        hijriCalendar.hijriDay = h[2];
        return hijriCalendar;
    }

    public int getHijriYear() {
        return hijriYear;
    }

    /**
     * The Gregorian day of a Hijri date whose month counts from 1 (9 = Ramadan).
     */
    public static Calendar getGregorianFromHijri(int hMonth, int hDay, int hYear, Context context) {
        // hMonth is made 0-based here, so 9 becomes 8 for Ramadan.
        int[] g = HijriGregorianConverter.toGregorianWithAdjustDays(hYear, hMonth - 1, hDay);
        Calendar calendar = Calendar.getInstance();
        calendar.set(g[0], g[1], g[2]);
        calendar.add(Calendar.DAY_OF_MONTH, -getCorrection(context));
        return calendar;
    }

    /**
     * "day month year AH", followed by the name of the special day that falls on it.
     */
    public static String getSummaryDay(Calendar gregorian, Context context) {
        HijriCalendar h = createInstance(gregorian, context);
        String summary = h.hijriDay + " " + context.getResources().getStringArray(R.array.hijri_month_names)[h.hijriMonth]
                + " " + h.hijriYear + " AH";
        String[] specialDays = context.getResources().getStringArray(R.array.special_days);
        String[] values = context.getResources().getStringArray(R.array.special_days_value);
        for (int i = 0; i < values.length; i++) {
            // Entries are matched as "day,month" with a 1-based month, so the 1st of Ramadan
            // (hijriMonth 8) must be written "1,9". Every match appends, so two special days on
            // one date both show; specialDays needs an entry at each index of values.
            if (values[i].equals(h.hijriDay + "," + (h.hijriMonth + 1))) {
                summary += " - " + specialDays[i];
            }
        }
        return summary;
    }

    private static int getCorrection(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(CORRECTION_PREF_KEY, 0);
    }
}
