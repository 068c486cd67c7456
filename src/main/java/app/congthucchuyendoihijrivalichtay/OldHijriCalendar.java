package app.congthucchuyendoihijrivalichtay;

/**
 * A date of the arithmetical (tabular) Islamic calendar: 30-year cycles whose years 2, 5, 7, 10,
 * 13, 16, 18, 21, 24, 26 and 29 are leap years; odd months have 30 days, even months 29, and the
 * last month 30 in a leap year. Months are 0-based (0 = Muharram).
 */
public class OldHijriCalendar {
    /** Julian day number of 1 Muharram 1 AH (16 July 622, Julian calendar). */
    static final long EPOCH = 1948440;

    final int year, month, dayOfMonth;

    public OldHijriCalendar(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public static boolean isLeapYear(int year) {
        return Math.floorMod(14 + 11 * year, 30) < 11;
    }

    public int lengthOfMonth() {
        if (month == 11 && isLeapYear(year)) return 30;
        return month % 2 == 0 ? 30 : 29;
    }

    /**
     * Julian day number of this date.
     */
    long toJulianDay() {
        return dayOfMonth + (long) Math.ceil(29.5 * month) + (year - 1) * 354L
                + Math.floorDiv(3 + 11L * year, 30) + EPOCH - 1;
    }

    static OldHijriCalendar fromJulianDay(long jdn) {
        int year = (int) Math.floorDiv(30 * (jdn - EPOCH) + 10646, 10631);
        int month = (int) Math.min(11, Math.ceil((jdn - 29 - new OldHijriCalendar(year, 0, 1).toJulianDay()) / 29.5));
        month = Math.max(0, month);
        int day = (int) (jdn - new OldHijriCalendar(year, month, 1).toJulianDay()) + 1;
        return new OldHijriCalendar(year, month, day);
    }
}
