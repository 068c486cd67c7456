package app.congthuctinhpraytimes;

import app.location.LocationModel;
import app.lorrilor.InputTinhPrayTimeModel;
import app.lorrilor.MyGlobal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Prayer times from the sun's position (declination and equation of time from the standard
 * low-precision solar formulas): Fajr and Isha at the method's twilight angles, sunrise and
 * sunset at 0.833 degrees below the horizon, Dhuhr at solar noon, Asr when a shadow reaches its
 * juristic factor (1 Shafii, 2 Hanafi) plus the noon shadow. Times are for
 * MyGlobal.userSetting.choosed_location, in the device's time zone on that day.
 */
public class PrayTimeCalculator {

    /**
     * Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha'a as text in the model's time format.
     */
    public static ArrayList<String> getListPrayerTimes(Calendar date, InputTinhPrayTimeModel input) {
        ArrayList<String> out = new ArrayList<>();
        for (double t : getListPrayerTimesInDouble(date, input)) out.add(formatTime(t, input.timeFormat));
        return out;
    }

    /**
     * Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha'a in decimal hours, each moved by its minute
     * offset.
     */
    public static ArrayList<Double> getListPrayerTimesInDouble(Calendar date, InputTinhPrayTimeModel input) {
        LocationModel loc = MyGlobal.userSetting.choosed_location;
        Calendar noon = (Calendar) date.clone();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        double tz = TimeZone.getDefault().getOffset(noon.getTimeInMillis()) / 3600000.0;
        double[] a = methodParams(input.calMethod);
        double[] times = computeTimes(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                loc.lattitude, loc.longitude, tz, a[0], a[1], a[2], a[3], input.calJur == InputTinhPrayTimeModel.CAL_JUR_Hanafi ? 2 : 1);
        ArrayList<Double> out = new ArrayList<>();
        for (int i = 0; i < 6; i++) out.add(times[i] + input.minuteoffsets[i] / 60.0);
        return out;
    }

    /**
     * {fajr angle, maghrib angle (0 = sunset), isha angle, isha minutes after maghrib (0 = by
     * angle)} of a method.
     */
    static double[] methodParams(int method) {
        switch (method) {
            case InputTinhPrayTimeModel.CAL_Jafari: return new double[]{16, 4, 14, 0};
            case InputTinhPrayTimeModel.CAL_Karachi: return new double[]{18, 0, 18, 0};
            case InputTinhPrayTimeModel.CAL_ISNA: return new double[]{15, 0, 15, 0};
            case InputTinhPrayTimeModel.CAL_Makkah: return new double[]{18.5, 0, 0, 90};
            case InputTinhPrayTimeModel.CAL_Egypt: return new double[]{19.5, 0, 17.5, 0};
            case InputTinhPrayTimeModel.CAL_Tehran: return new double[]{17.7, 4.5, 14, 0};
            default: return new double[]{18, 0, 17, 0};
        }
    }

    /**
     * Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha'a in local decimal hours for a day (month 1-12) at
     * lat/lng with the zone offset tz in hours. Where the sun never reaches a twilight angle, that
     * time is set by the angle's share of the night.
     */
    static double[] computeTimes(int year, int month, int day, double lat, double lng, double tz,
                                 double fajrAngle, double maghribAngle, double ishaAngle, double ishaMinutes, double asrFactor) {
        double jDate = julian(year, month, day) - lng / (15 * 24);
        double[] t = {5, 6, 12, 13, 18, 18, 18};
        for (int iter = 0; iter < 2; iter++) {
            double[] p = new double[7];
            for (int i = 0; i < 7; i++) p[i] = t[i] / 24;
            t[0] = sunAngleTime(jDate, fajrAngle, p[0], lat, true);
            t[1] = sunAngleTime(jDate, 0.833, p[1], lat, true);
            t[2] = midDay(jDate, p[2]);
            t[3] = asrTime(jDate, asrFactor, p[3], lat);
            t[4] = sunAngleTime(jDate, 0.833, p[4], lat, false);
            t[5] = sunAngleTime(jDate, maghribAngle > 0 ? maghribAngle : 0.833, p[5], lat, false);
            t[6] = sunAngleTime(jDate, ishaAngle > 0 ? ishaAngle : 18, p[6], lat, false);
        }
        for (int i = 0; i < 7; i++) t[i] += tz - lng / 15;
        double night = fixHour(t[1] - t[4]);
        if (Double.isNaN(t[0]) || fixHour(t[1] - t[0]) > fajrAngle / 60 * night) t[0] = t[1] - fajrAngle / 60 * night;
        if (ishaMinutes > 0) t[6] = t[5] + ishaMinutes / 60;
        else if (Double.isNaN(t[6]) || fixHour(t[6] - t[4]) > ishaAngle / 60 * night) t[6] = t[4] + ishaAngle / 60 * night;
        return new double[]{t[0], t[1], t[2], t[3], t[5], t[6]};
    }

    static String formatTime(double time, int format) {
        if (Double.isNaN(time)) return "-----";
        int minutes = (int) Math.floor(fixHour(time + 0.5 / 60) * 60);
        int h = minutes / 60, m = minutes % 60;
        if (format == InputTinhPrayTimeModel.TIME_24) return String.format(Locale.US, "%02d:%02d", h, m);
        return String.format(Locale.US, "%d:%02d %s", (h + 11) % 12 + 1, m, h < 12 ? "am" : "pm");
    }

    // Julian day at 0h UT of a Gregorian date.
    static double julian(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    // {declination in degrees, equation of time in hours}
    static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15;
        double eqt = q / 15 - fixHour(ra);
        double decl = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
        return new double[]{decl, eqt};
    }

    static double midDay(double jDate, double portion) {
        return fixHour(12 - sunPosition(jDate + portion)[1]);
    }

    // Time at which the sun is angle degrees below the horizon, before (ccw) or after noon.
    static double sunAngleTime(double jDate, double angle, double portion, double lat, boolean ccw) {
        double decl = sunPosition(jDate + portion)[0];
        double noon = midDay(jDate, portion);
        double cosT = (-dsin(angle) - dsin(decl) * dsin(lat)) / (dcos(decl) * dcos(lat));
        double t = Math.toDegrees(Math.acos(cosT)) / 15;
        return noon + (ccw ? -t : t);
    }

    static double asrTime(double jDate, double factor, double portion, double lat) {
        double decl = sunPosition(jDate + portion)[0];
        double angle = -Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
        return sunAngleTime(jDate, angle, portion, lat, false);
    }

    static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360);
        return a < 0 ? a + 360 : a;
    }

    static double fixHour(double a) {
        a = a - 24 * Math.floor(a / 24);
        return a < 0 ? a + 24 : a;
    }
}
