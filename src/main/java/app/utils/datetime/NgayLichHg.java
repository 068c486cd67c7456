/*
 * Models a Hijri date as year, zero-based month (0 to 11) and day of month, plus a name string,
 * and offers static helpers around it. A Gregorian date is converted through
 * HijriGregorianConverter.toHijriWithAdjustDays, whose result array is read as year, month, day.
 * The result either fills a new instance or is formatted as "Month day, year AH". Month names come
 * from getTenThangHoigiaoFromInteger. Month length comes from an OldHijriCalendar built from an
 * instance's three date fields.
 */
package app.utils.datetime;

import app.congthucchuyendoihijrivalichtay.HijriGregorianConverter;
import app.congthucchuyendoihijrivalichtay.OldHijriCalendar;

import java.io.Serializable;

/**
 * ngay` lich Hijri Gregorian model
 */
public class NgayLichHg implements Serializable {
    public static String HG_THANG10 = "Shawwal";
    public static String HG_THANG11 = "Dhu al-Qi'dah";
    public static String HG_THANG12 = "Dhu al-Hijjah";
    public static String HG_THANG1 = "Muharram";
    public static String HG_THANG2 = "Safar";
    public static String HG_THANG3 = "Rabi’ I";
    public static String HG_THANG4 = "Rabi’ II";
    public static String HG_THANG5 = "Jumada I";
    public static String HG_THANG6 = "Jumada II";
    public static String HG_THANG7 = "Rajab";
    public static String HG_THANG8 = "Sha'ban";
    public static String HG_THANG9 = "Ramadan";
    /**
     * Index i matches the month value i, so months[0] is Muharram and months[11] is Dhu al-Hijjah.
     */
    public static String[] months=new String[]{ HG_THANG1,HG_THANG2,HG_THANG3,HG_THANG4,HG_THANG5,HG_THANG6,
                                                HG_THANG7,HG_THANG8,HG_THANG9,HG_THANG10,HG_THANG11,HG_THANG12 };
    public int year;
    public int month;//tu 0-11
    public int dayOfMonth;
    public String ten = new String();
    /**
     * Copied by update; the static converters leave it at its empty default.
     */
    String sMonth = new String();

    public NgayLichHg() {
    }

    public NgayLichHg(int year, int month, int dayOfMonth, String ten) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.ten = ten;
    }


    /**
     * Copies the three date fields and sMonth from _h, which must be non-null; ten keeps this
     * object's own value.
     */
    public void update(NgayLichHg _h) {
        this.year = _h.year;
        this.month = _h.month;
        this.dayOfMonth = _h.dayOfMonth;
        this.sMonth = _h.sMonth;
    }


    /**
     * Reads only _h's year, month and day; no other instance state affects the returned length.
     */
    public static int getMaxNgayThangHientai(NgayLichHg _h) {
        OldHijriCalendar hijri = new OldHijriCalendar(_h.year, _h.month, _h.dayOfMonth);
        return hijri.lengthOfMonth();
    }


    public static NgayLichHg getNgayHG_fromNgayDuong(NgayDuongLich gregorian) {
        NgayLichHg hegira = new NgayLichHg();
        // h[0], h[1] and h[2] are taken as year, month and day; ten and sMonth of the new object
        // stay empty.
        int[] h = HijriGregorianConverter.toHijriWithAdjustDays(gregorian.year, gregorian.month, gregorian.dayOfMonth);
        hegira.year = h[0];
        hegira.month = h[1];
        hegira.dayOfMonth = h[2];
        return hegira;
    }

    public static String getTextNgayHoigiaoFromNgayDuong(NgayDuongLich gregorian) {
        int[] h = HijriGregorianConverter.toHijriWithAdjustDays(gregorian.year, gregorian.month, gregorian.dayOfMonth);
        // h[1] is passed as a zero-based index, so for h = {Y, 8, 1} this returns "Ramadan 1, Y
        // AH".
        return getTenThangHoigiaoFromInteger(h[1]) + " " + h[2] + ", " + h[0] + " AH";
    }


    public static String getTenThangHoigiaoFromInteger(int m0) {
        String s = new String();
        // Adding 1 maps index 0..11 onto cases 1..12; any other value matches no case and the
        // method returns an empty string.
        switch (m0+1) {
            case 1: {
                s = HG_THANG1;
                break;
            }
            case 2: {
                s = HG_THANG2;
                break;
            }
            case 3: {
                s = HG_THANG3;
                break;
            }
            case 4: {
                s = HG_THANG4;
                break;
            }
            case 5: {
                s = HG_THANG5;
                break;
            }
            case 6: {
                s = HG_THANG6;
                break;
            }
            case 7: {
                s = HG_THANG7;
                break;
            }
            case 8: {
                s = HG_THANG8;
                break;
            }
            case 9: {
                s = HG_THANG9;
                break;
            }
            case 10: {
                s = HG_THANG10;
                break;
            }
            case 11: {
                s = HG_THANG11;
                break;
            }
            case 12: {
                s = HG_THANG12;
                break;
            }
        }
        return s;
    }
}
