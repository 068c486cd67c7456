package app.congthucchuyendoihijrivalichtay;

import app.lorrilor.MyGlobal;

/**
 * Gregorian <-> Hijri (OldHijriCalendar) with the user's adjustment: the Hijri date shown for a
 * Gregorian day is the arithmetical one moved by songayAdjusts days. Months are 0-based on both
 * sides.
 */
public class HijriGregorianConverter {

    /**
     * {Hijri year, month 0-11, day} of a Gregorian date (month 0-11).
     */
    public static int[] toHijriWithAdjustDays(int gYear, int gMonth0, int gDay) {
        OldHijriCalendar h = OldHijriCalendar.fromJulianDay(gregorianToJulianDay(gYear, gMonth0 + 1, gDay) + adjustDays());
        return new int[]{h.year, h.month, h.dayOfMonth};
    }

    /**
     * {Gregorian year, month 0-11, day} of a Hijri date (month 0-11).
     */
    public static int[] toGregorianWithAdjustDays(int hYear, int hMonth0, int hDay) {
        long jdn = new OldHijriCalendar(hYear, hMonth0, hDay).toJulianDay() - adjustDays();
        int[] g = julianDayToGregorian(jdn);
        return new int[]{g[0], g[1] - 1, g[2]};
    }

    static int adjustDays() {
        return MyGlobal.userSetting.inputTinhngayLichhoigiao.songayAdjusts;
    }

    static long gregorianToJulianDay(int y, int m, int d) {
        long a = (14 - m) / 12, yy = y + 4800 - a, mm = m + 12 * a - 3;
        return d + (153 * mm + 2) / 5 + 365 * yy + Math.floorDiv(yy, 4) - Math.floorDiv(yy, 100) + Math.floorDiv(yy, 400) - 32045;
    }

    // {year, month 1-12, day}
    static int[] julianDayToGregorian(long jdn) {
        long a = jdn + 32044, b = (4 * a + 3) / 146097, c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461, e = c - 1461 * d / 4, m = (5 * e + 2) / 153;
        return new int[]{(int) (100 * b + d - 4800 + m / 10), (int) (m + 3 - 12 * (m / 10)), (int) (e - (153 * m + 2) / 5 + 1)};
    }
}
