/*
 * Robolectric tests drive SettingActivity and SettingPrayTimeMinutesAdjActivity through their rows
 * and dialogs. They then check the user settings in MyGlobal, today's computed prayer times and
 * the result code each screen returns. Before every test, setUp prepares the app for country 2
 * through the helper shared with PrayerTimeActivityTest. Tests that need country 1 call that
 * helper again before building their activity, because some of them change settings that the
 * activity must see when it is set up. Screens that a row starts are caught as intents from the
 * activity's shadow, then built or answered by hand.
 */
package minevia.quranandmuslim_malay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.countryandcity.CityModel;
import app.countryandcity.Country_CityActivity;
import app.prayertime.PrayerTimeActivityTest;
import app.lorrilor.InputTinhPrayTimeModel;
import app.lorrilor.LorriLor;
import app.lorrilor.MyGlobal;
import app.lorrilor.ThietlapPhienCaunguyenModel;
import app.lorrilor.ThoidiemPhienCaunguyenModel;
import app.prayertime.ThietlapNotificationPrayerTime;
import app.utils.datetime.NgayDuongLich;
import app.utils.datetime.NgayLichHg;

/** Settings: the list settings, switches, minute adjustments, location and the alert rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The Robolectric application context that the helpers and settings calls in this class
     * receive.
     */
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Passes the country value to PrayerTimeActivityTest's helper so both suites prepare the app
     * the same way; a later call replaces what setUp prepared.
     */
    void nguoidung(int country) {
        PrayerTimeActivityTest.nguoidung(app, country);
    }

    @Before
    public void setUp() {
        // Country 2 is the default for every test here; tests that need 1 call nguoidung again
        // before building their activity.
        nguoidung(2);
    }

    /**
     * Opens the row's choice dialog and clicks one entry in its list, passing the position as both
     * position and id; it relies on the click showing a dialog whose list has the id
     * R.id.listview, and on that dialog being the latest one shown.
     */
    void pick(SettingActivity a, int row, int position) {
        a.findViewById(row).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, position, position);
    }

    /**
     * Time of the first prayer of today, taken from getThoidiemPhiencaunguyensTheoNgaychon with
     * the current settings, so a test can see whether a setting moved the times.
     */
    double fajr() {
        return ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(NgayDuongLich.getHomnayInstance(), app).get(0).dThoidiem;
    }

    @Test
    public void eachSettingIsSavedAndChangesTimesOrTexts() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Both values are taken before any change, so the later assertNotEquals calls compare
        // against the untouched settings.
        double before = fajr();
        String hijri = NgayLichHg.getTextNgayHoigiaoFromNgayDuong(NgayDuongLich.getHomnayInstance());
        pick(a, R.id.prayer_names, 0);      // Bahasa Melayu
        pick(a, R.id.calcu_method, 2);      // Egypt
        pick(a, R.id.juristic_method, 1);   // Hanafi
        pick(a, R.id.hijridate_adjust, 3);  // +1 day
        ((Switch) a.findViewById(R.id.hour24_switch)).setChecked(true);
        // The mi unit row is clicked with no dialog answered, so the click alone must set
        // halalUnit.
        a.findViewById(R.id.halal_mosques_mi).performClick();

        // Re-reads the settings before asserting, so the checks look at what getSaveUserSetting
        // gives back and not only at the screen's own state.
        MyGlobal.getSaveUserSetting(app);
        LorriLor s = MyGlobal.userSetting;
        // Position 0 of the names list ends up as language 2, and the first session's name follows
        // that choice.
        assertEquals(2, s.language);
        assertEquals("Subuh", s.phiencaunguyens.get(0).ten);
        assertEquals(InputTinhPrayTimeModel.CAL_Egypt, s.inputTinhPrayTime.calMethod);
        assertEquals(InputTinhPrayTimeModel.CAL_JUR_Hanafi, s.inputTinhPrayTime.calJur);
        // Position 3 of the Hijri list is stored as an adjustment of 1 day.
        assertEquals(1, s.inputTinhngayLichhoigiao.songayAdjusts);
        assertEquals(InputTinhPrayTimeModel.TIME_24, s.inputTinhPrayTime.timeFormat);
        assertEquals(LorriLor.HALAL_unit_mi, s.halalUnit);
        assertNotEquals(before, fajr(), 1e-6); // Egypt's Fajr angle is deeper than MWL's
        assertNotEquals(hijri, NgayLichHg.getTextNgayHoigiaoFromNgayDuong(NgayDuongLich.getHomnayInstance()));

        // Leaving the screen must report RESULT_tinhtoanvaparselaigiaodien so the caller knows to
        // recalculate.
        a.onBackPressed();
        assertEquals(SettingActivity.RESULT_tinhtoanvaparselaigiaodien, shadowOf(a).getResultCode());
    }

    @Test
    public void minuteAdjustmentMovesThatPrayer() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.minutes_adjust).performClick();
        // The minutes row starts the adjustment screen; its intent is taken from the shadow and
        // used to build that screen directly.
        Intent it = shadowOf(a).getNextStartedActivity();
        SettingPrayTimeMinutesAdjActivity m = Robolectric.buildActivity(SettingPrayTimeMinutesAdjActivity.class, it).setup().get();
        // Maghrib is read before the change; index 4 of the computed list matches row 4 of the
        // adjustment list and index 4 of minuteoffsets.
        double maghrib = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(NgayDuongLich.getHomnayInstance(), app).get(4).dThoidiem;
        ListView rows = (ListView) m.findViewById(R.id.common_lv);
        rows.performItemClick(null, 4, 4); // Maghrib
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 65, 65); // +5

        // Only entry 4 takes the 5 minutes chosen at list position 65; entry 5 stays 0, which
        // shows the offset goes to the clicked prayer alone.
        MyGlobal.getSaveUserSetting(app);
        assertEquals(5, MyGlobal.userSetting.inputTinhPrayTime.minuteoffsets[4]);
        assertEquals(0, MyGlobal.userSetting.inputTinhPrayTime.minuteoffsets[5]);
        double after = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(NgayDuongLich.getHomnayInstance(), app).get(4).dThoidiem;
        // The test treats times as hours in a double, so 5 minutes adds 5/60 hour with half a
        // minute of tolerance: a Maghrib of 19.25 (19:15) must come out within 0.00833 of 19.3333.
        assertEquals(maghrib + 5 / 60.0, after, 0.5 / 60);
        m.onBackPressed();
        // This screen reports its own code, RESULT_changesetting, on back.
        assertEquals(SettingPrayTimeMinutesAdjActivity.RESULT_changesetting, shadowOf(m).getResultCode());
    }

    @Test
    public void changeLocationTakesTheChosenCity() {
        nguoidung(1); // Malaysia's tables until a city is chosen
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.change_location).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Country_CityActivity.class.getName(), it.getComponent().getClassName());
        // The city the chooser would return is built by hand and handed back through receiveResult
        // with the RESULT_choncity code and the city_selected extra.
        CityModel city = new CityModel();
        city.ten = "Ipoh";
        city.country_name = "Malaysia";
        city.lat = 4.5975;
        city.lon = 101.0901;
        shadowOf(a).receiveResult(it, Country_CityActivity.RESULT_choncity, new Intent().putExtra("city_selected", city));

        MyGlobal.getSaveUserSetting(app);
        // The address is the city name and the country name joined by a comma and a space.
        assertEquals("Ipoh, Malaysia", MyGlobal.userSetting.choosed_location.address);
        assertEquals(4.5975, MyGlobal.userSetting.choosed_location.lattitude, 1e-9);
        assertTrue(MyGlobal.userSetting.isMethodOtherCountry()); // the city's times are calculated
        // Choosing a city switches to calculated times, which come as 6 sessions.
        assertEquals(6, MyGlobal.userSetting.phiencaunguyens.size());
        // The activity finishes itself once the city is applied.
        assertTrue(a.isFinishing());
        assertEquals(SettingActivity.RESULT_tinhtoanvaparselaigiaodien, shadowOf(a).getResultCode());
    }

    @Test
    public void chooseLocationOtherCountryAsksForTheUserLocation() {
        nguoidung(1);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.choose_location).performClick();
        // Item 2 of the location dialog picks the other-country method at once, without starting a
        // city chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // other country
        assertTrue(MyGlobal.userSetting.isMethodOtherCountry());
        assertEquals(6, MyGlobal.userSetting.phiencaunguyens.size());
        assertTrue(a.isFinishing());
        // This path returns RESULT_getlaiuserlocation, not the recalculation code used after a
        // chosen city.
        assertEquals(SettingActivity.RESULT_getlaiuserlocation, shadowOf(a).getResultCode());
    }

    @Test
    public void alertRowsSkipImsakInMalaysia() {
        nguoidung(1);
        // The alert kind is set before the activity is built, so the row icons read the changed
        // value during setup.
        MyGlobal.userSetting.phiencaunguyens.get(1).kieuThongbao = ThietlapPhienCaunguyenModel.PUSH_OP_6; // Subuh
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // getCreatedFromResId tells which drawable resource each icon came from; only Subuh was
        // changed, so Isha keeps the silent icon.
        assertEquals(R.drawable.sound_giongdoc, shadowOf(((ImageView) a.findViewById(R.id.fair_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.sound_silent, shadowOf(((ImageView) a.findViewById(R.id.isha_img)).getDrawable()).getCreatedFromResId());

        // The row opens ThietlapNotificationPrayerTime with the row's session model serialized in
        // the data extra.
        a.findViewById(R.id.fair).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(ThietlapNotificationPrayerTime.class.getName(), it.getComponent().getClassName());
        assertEquals(ThietlapPhienCaunguyenModel.PRAYER_OP_1, ((ThietlapPhienCaunguyenModel) it.getSerializableExtra("data")).ten);
        // Isha's row carries the model named PRAYER_OP_6.
        a.findViewById(R.id.isha).performClick();
        it = shadowOf(a).getNextStartedActivity();
        assertEquals(ThietlapPhienCaunguyenModel.PRAYER_OP_6, ((ThietlapPhienCaunguyenModel) it.getSerializableExtra("data")).ten);
    }
}
