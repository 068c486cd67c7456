/*
 * Holds the inputs for prayer-time calculation: chosen method, juristic rule, time format and
 * per-session minute offsets. It also holds the display names and angle descriptions of the
 * methods. getTenPhuongthucTinh maps the method code to its display name, and
 * catnhatPhuongthuctinhtheoten maps a name back, so a list of names can drive the stored integer.
 */
package app.lorrilor;

import java.io.Serializable;

/**
 * Object class for method Calculate
 * This class contains all input needed in method control, including method's properties, time's and others.
 */
public class InputTinhPrayTimeModel implements Serializable
{

    public static final int CAL_JUR_Shafii=0,CAL_JUR_Hanafi=1;

    /**
     * Constants for calculation method
     */

    public static String
            PRAYER_FUNC_MWL="Muslim World League (MWL)",
            PRAYER_FUNC_ISNA="Islamic Society of North America (ISNA)",
            PRAYER_FUNC_MAKKAH="Umm al-Qura University, Makkah",
            PRAYER_FUNC_EGYPT="Egyptian General Authority of Survey",
            PRAYER_FUNC_KARACHI="University of Islamic Sciences, Karachi",
            PRAYER_FUNC_TEHRAN="Institute of Geophysics, University of Tehran";

    public static String
            PRAYER_DES_FUNC_MWL="Fajr: 18.0° / Isha'a: 17.0°",
            PRAYER_DES_FUNC_ISNA="Fajr: 15.0° / Isha'a: 15.0°",
            PRAYER_DES_FUNC_MAKKAH="Fajr: 18.5° / Isha'a: 90/120 min after Maghrib",
            PRAYER_DES_FUNC_EGYPT="Fajr: 19.5° / Isha'a: 17.5°",
            PRAYER_DES_FUNC_KARACHI="Fajr: 18.0° / Isha'a: 18.0°",
            PRAYER_DES_FUNC_TEHRAN="Fajr: 17.7° / Isha'a: 14.0°";

    public static final int   CAL_Jafari=0, CAL_Karachi=1, CAL_ISNA=2, CAL_MWL=3, CAL_Makkah=4, CAL_Egypt=5, CAL_Tehran=6, CAL_Custom=7;




    /**
     * Time formats
     */
    public final  static int TIME_24=0, TIME_12=1;


    /**
     * Defaults are MWL, Shafii and 12-hour format, and calMethod is read against the CAL_ codes
     * above.
     */
    public int calMethod=CAL_MWL, calJur=CAL_JUR_Shafii, timeFormat=TIME_12;

    /**
     * Offsets (in minutes).
     * calOffsets[0] for offset value of Fajr
     * [1] Sunrise
     * [2] Zuhr
     * [3] Asr
     * [4] Maghrib
     * [5] Isha
     * [6] Midnight
     */
    public int[] minuteoffsets;

    /**
     * CAL_Jafari and CAL_Custom have no case, so for them, or for any other code, the result stays
     * the empty string.
     */
    public String getTenPhuongthucTinh() {
        String out =new String();
        switch (calMethod) {
            case CAL_Egypt:
                out =(InputTinhPrayTimeModel.PRAYER_FUNC_EGYPT);
                break;
            case CAL_ISNA:
                out =(PRAYER_FUNC_ISNA);
                break;
            case CAL_Karachi:
                out =(PRAYER_FUNC_KARACHI);
                break;
            case CAL_MWL:
                out =(PRAYER_FUNC_MWL);
                break;
            case CAL_Makkah:
                out =(PRAYER_FUNC_MAKKAH);
                break;
            case CAL_Tehran:
                out =(PRAYER_FUNC_TEHRAN);
                break;

        }//end switch
        return out;
    }

    public InputTinhPrayTimeModel() {
        // Seven zeros, one per slot listed above, so every offset starts with no shift and indices
        // 0 to 6 are valid.
        minuteoffsets = new int[]{0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Names are matched exactly against the PRAYER_FUNC_ strings, and a name that matches none, or
     * null, leaves calMethod unchanged. Round trip: with CAL_ISNA, getTenPhuongthucTinh() gives
     * the ISNA name, and passing that name back here sets CAL_ISNA again.
     */
    public void catnhatPhuongthuctinhtheoten(String name ) {
        if (InputTinhPrayTimeModel.PRAYER_FUNC_MWL.equals( name) ){
            calMethod =CAL_MWL;
        } else if (InputTinhPrayTimeModel.PRAYER_FUNC_KARACHI.equals( name) ){
            calMethod =CAL_Karachi;
        } else if (PRAYER_FUNC_ISNA.equals( name )){
            calMethod =CAL_ISNA;
        } else if (InputTinhPrayTimeModel.PRAYER_FUNC_EGYPT.equals( name) ){
            calMethod =CAL_Egypt;
        } else if (InputTinhPrayTimeModel.PRAYER_FUNC_TEHRAN.equals( name) ){
            calMethod =CAL_Tehran;
        } else if (InputTinhPrayTimeModel.PRAYER_FUNC_MAKKAH.equals( name) ){
            calMethod =CAL_Makkah;
        }

    }

}
