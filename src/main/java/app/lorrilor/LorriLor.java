package app.lorrilor;

import android.content.Context;

import app.location.LocationModel;
import app.quran.QuranLorriLor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's settings, kept by MyGlobal as Gson JSON in SQLiteSaveUserSetting. language is 1
 * (Bahasa Indonesia), 2 (Bahasa Melayu) or 3 (English); sCountry is one of MyGlobal.INDONESIA,
 * MALAYSIA or OTHER_COUNTRY (empty until the user picks), and decides where prayer times come
 * from.
 */
public class LorriLor implements Serializable, Cloneable {
    public static String HALAL_unit_km = "km", HALAL_unit_mi = "mi";

    public int language = 3;
    public String sCountry = new String();
    // Malaysia: "<zone>.txt"; Indonesia: "<province>,<area>" (see ThoidiemPhienCaunguyenModel)
    public String sFileData = new String();
    public String halalUnit = HALAL_unit_km;
    public LocationModel choosed_location = new LocationModel();
    public LocationModel user_location = new LocationModel();
    public InputTinhPrayTimeModel inputTinhPrayTime = new InputTinhPrayTimeModel();
    public InputTinhNgayLichHoigiao inputTinhngayLichhoigiao = new InputTinhNgayLichHoigiao();
    public ArrayList<ThietlapPhienCaunguyenModel> phiencaunguyens = new ArrayList<>();
    public ArrayList<SalahTrackerDateModel> salahDates = new ArrayList<>();
    public QuranLorriLor quranSetting = new QuranLorriLor();

    /**
     * Defaults, with the language of the device when it is Malay or Indonesian.
     */
    public LorriLor(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        if (lang.equals("ms")) language = 2;
        else if (lang.equals("in") || lang.equals("id")) language = 1;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public boolean isEnglish() {
        return language == 3;
    }

    public boolean isBahasaMaylaysia() {
        return language == 2;
    }

    public boolean isBahasaIndo() {
        return language == 1;
    }

    /**
     * Sets the language and renames the prayers after it.
     */
    public void setLanguage(int language) {
        this.language = language;
        MyGlobal.setResouresLanguage();
    }

    public boolean isMethodOtherCountry() {
        return sCountry.equals(MyGlobal.OTHER_COUNTRY);
    }

    public boolean isMethodMalaysia() {
        return sCountry.equals(MyGlobal.MALAYSIA);
    }

    public boolean isMethodIndonesia() {
        return sCountry.equals(MyGlobal.INDONESIA);
    }

    /**
     * Sets the country whose method gives the prayer times, then the prayer list that method has
     * (Imsak first for Malaysia and Indonesia) with its names.
     */
    public void setMethodPrayerTime(String country) {
        sCountry = country;
        MyGlobal.addOrRemoveThietlapPhienImsak();
        MyGlobal.setResouresLanguage();
    }

    /**
     * Replaces the settings of the prayer that has the same name as model.
     */
    public void capnhatThietlapNotificationsMoi(ThietlapPhienCaunguyenModel model) {
        for (ThietlapPhienCaunguyenModel phien : phiencaunguyens) {
            if (phien.isEquals(model)) {
                phien.update(model);
                return;
            }
        }
    }
}
