/*
 * Robolectric tests of the app's core calculations. Each test starts from user settings rebuilt by
 * MyGlobal.khoitao, with the jakim data files copied to their local folder. The tests cover saving
 * and reloading the chosen location, prayer times read from Malaysian and Indonesian files,
 * computed times checked against London sun times, the next prayer and its countdown, the early
 * push, Hijri date text with day adjustments, quarter ranges and two-hour shifts, moon phase text,
 * and the device location lookup. Tests that change the default time zone rely on tearDown to
 * restore it.
 */
package app.lorrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.countryandcity.Country_CityActivity;
import app.location.LocationModel;
import app.location.MyLocation;
import app.utils.Convert;
import app.utils.XulyFile;
import app.utils.datetime.NgayDuongLich;
import app.utils.datetime.NgayLichHg;
import app.utils.moonphases.MoonPhaseUtils;
import minevia.quranandmuslim_malay.MyDialogChooseLocation;

/** Settings, prayer times from the jakim files and the calculator, the countdown, Hijri date and moon. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is created, before the test changes the zone, so tearDown
     * can put it back.
     */
    TimeZone tz = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Set to null before khoitao so that each test gets settings built afresh rather than
        // settings left by an earlier test.
        MyGlobal.userSetting = null;
        MyGlobal.khoitao(app);
        MyGlobal.userSetting.setLanguage(2);
        XulyFile.copyAssetFolderToLocalDir(app, "jakim", MyGlobal.JAKIM_DATA_DIR); // as the first start does
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(tz);
    }

    /**
     * m0 is the 0-based Calendar month, so ngay(2027, 0, 15, ...) is 15 January. Seconds are
     * zeroed.
     */
    static NgayDuongLich ngay(int y, int m0, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.set(y, m0, d, h, min, 0);
        return NgayDuongLich.getDateTimeModelFromCalendar(c);
    }

    ArrayList<ThoidiemPhienCaunguyenModel> times(NgayDuongLich n) {
        return ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(n, app);
    }

    @Test
    public void firstStartSavesChoiceAndSecondStartReadsItBack() {
        // Before any location is chosen there are six sessions. After the Malaysian choice is
        // reloaded there are seven, with Imsak first.
        assertEquals(6, MyGlobal.userSetting.phiencaunguyens.size());
        chooseLocation("Malaysia", "Kuala Lumpur", "Kuala Lumpur"); // picked on the first start, then saved

        MyGlobal.userSetting = null;
        MyGlobal.khoitao(app);
        assertTrue(MyGlobal.userSetting.isMethodMalaysia() && MyGlobal.userSetting.isBahasaMaylaysia());
        assertEquals("WLY01.txt", MyGlobal.userSetting.sFileData);
        assertEquals("Kuala Lumpur, Kuala Lumpur", MyGlobal.userSetting.choosed_location.address);
        assertEquals(7, MyGlobal.userSetting.phiencaunguyens.size());
        assertEquals("Imsak", MyGlobal.userSetting.phiencaunguyens.get(0).ten);
        assertEquals("Zohor", MyGlobal.userSetting.phiencaunguyens.get(3).ten);
        assertTrue(MyGlobal.ALBUM_khuon_path.contains("{}"));

        SQLiteSaveUserSetting.save(app, ""); // a record that can't be read: the defaults take its place
        MyGlobal.userSetting = null;
        MyGlobal.khoitao(app);
        assertEquals("", MyGlobal.userSetting.choosed_location.address);
        assertEquals(ThietlapPhienCaunguyenModel.PRAYER_OP_1, MyGlobal.userSetting.phiencaunguyens.get(1).ten);
    }

    /** Taps the item with this label in the dialog on screen. */
    static void pick(String label) {
        // Runs pending main-looper work first, so a dialog opened by the previous pick is showing
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog may be either the platform AlertDialog or the support-library one; both
        // expose getListView.
        ListView lv = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i).toString().equals(label)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    static void chooseLocation(String... labels) {
        Activity host = Robolectric.buildActivity(Country_CityActivity.class).setup().get();
        // Each label is then picked in the dialog that is showing, in the order given.
        MyDialogChooseLocation.batDialogChonLocation(host, true);
        for (String label : labels) pick(label);
    }

    @Test
    public void malaysianZoneTimesComeFromItsJakimFile() {
        chooseLocation("Malaysia", "Kuala Lumpur", "Kuala Lumpur");
        assertTrue(MyGlobal.userSetting.isMethodMalaysia());
        assertEquals("Kuala Lumpur, Kuala Lumpur", MyGlobal.userSetting.choosed_location.address);
        ArrayList<ThoidiemPhienCaunguyenModel> t = times(ngay(2027, 0, 15, 9, 0));
        assertEquals(7, t.size());
        assertEquals(ThietlapPhienCaunguyenModel.PRAYER_OP_0, t.get(0).ten);
        assertEquals(ThietlapPhienCaunguyenModel.PRAYER_OP_6, t.get(6).ten);
        // Rebuilds the line the file should hold for 15 January 2027: the date, an empty field,
        // then the seven times joined by commas, followed by a newline.
        StringBuilder line = new StringBuilder("15-01-2027,");
        for (ThoidiemPhienCaunguyenModel p : t) line.append(",").append(p.sThoidiem);
        assertTrue(line.toString(), fileText("WLY01.txt").contains(line + "\n"));
        assertEquals(19 + 24 / 60d, t.get(5).dThoidiem, 0.2); // Maghrib in Kuala Lumpur, mid January
    }

    @Test
    public void indonesianAreaTimesComeFromItsProvinceFile() {
        chooseLocation("Indonesia", "DKI Jakarta", "Jakarta");
        assertTrue(MyGlobal.userSetting.isMethodIndonesia());
        // Indonesian areas store the province file and the area code together, separated by a
        // comma.
        assertEquals("PRO6,IND06", MyGlobal.userSetting.sFileData);
        ArrayList<ThoidiemPhienCaunguyenModel> t = times(ngay(2027, 5, 1, 9, 0));
        assertEquals(7, t.size());
        // Province-file lines are keyed by area code, then date, then the seven times.
        StringBuilder line = new StringBuilder("IND06,01-06-2027");
        for (ThoidiemPhienCaunguyenModel p : t) line.append(",").append(p.sThoidiem);
        assertTrue(line.toString(), fileText("PRO6.txt").contains(line + "\n"));
        assertEquals(17 + 45 / 60d, t.get(5).dThoidiem, 0.2); // Maghrib in Jakarta, early June
    }

    @Test
    public void otherCountryTimesMatchPublishedSunTimesForLondon() {
        // The London zone makes the computed clock times comparable with the local almanac times.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        MyGlobal.userSetting.setMethodPrayerTime(MyGlobal.OTHER_COUNTRY);
        MyGlobal.userSetting.choosed_location = new LocationModel(51.5074, -0.1278);
        // The 24-hour format makes sThoidiem read "08:04" rather than a 12-hour form.
        MyGlobal.userSetting.inputTinhPrayTime.timeFormat = InputTinhPrayTimeModel.TIME_24;
        // 21 December 2024: sunrise 08:04, solar noon 11:58, sunset 15:53 (published almanac times)
        ArrayList<ThoidiemPhienCaunguyenModel> t = times(ngay(2024, 11, 21, 9, 0));
        // Six computed times against seven from the files. Per these checks, index 1 is sunrise, 2
        // is noon, 4 is sunset and 5 is Isha.
        assertEquals(6, t.size());
        assertEquals("08:04", t.get(1).sThoidiem);
        // dThoidiem holds hours as a decimal: 08:04 is 8 + 4/60 ≈ 8.067, checked to within two
        // minutes.
        assertEquals(8 + 4 / 60d, t.get(1).dThoidiem, 2 / 60d);
        assertEquals(11 + 58 / 60d, t.get(2).dThoidiem, 2 / 60d);
        assertEquals(15 + 53 / 60d, t.get(4).dThoidiem, 2 / 60d);
        // Fajr at 18 degrees and Isha at 17 (MWL) fall about two hours from sunrise and sunset
        assertEquals(6.0, t.get(0).dThoidiem, 2 / 60d);
        assertEquals(17 + 51 / 60d, t.get(5).dThoidiem, 2 / 60d);

        MyGlobal.userSetting.inputTinhPrayTime.calJur = InputTinhPrayTimeModel.CAL_JUR_Hanafi;
        MyGlobal.userSetting.inputTinhPrayTime.minuteoffsets[4] = 3;
        ArrayList<ThoidiemPhienCaunguyenModel> h = times(ngay(2024, 11, 21, 9, 0));
        // The Hanafi setting must move index 3 more than 0.3 h (18 minutes) later. A 3-minute
        // offset at index 4 must add exactly 3/60 h.
        assertTrue(h.get(3).dThoidiem > t.get(3).dThoidiem + 0.3);
        assertEquals(t.get(4).dThoidiem + 3 / 60d, h.get(4).dThoidiem, 1e-9);
    }

    @Test
    public void nextPrayerAndItsCountdown() {
        MyGlobal.userSetting.setMethodPrayerTime(MyGlobal.MALAYSIA);
        MyGlobal.userSetting.sFileData = "WLY01.txt";
        NgayDuongLich now = ngay(2027, 0, 15, 14, 0);
        ArrayList<ThoidiemPhienCaunguyenModel> t = times(now);
        // At 14:00 on 15 January the next session is expected to be index 4, with dGioconlai as
        // the hours left: t[4] − 14.
        DemnguocPhiencaunguyenModel next = DemnguocPhiencaunguyenModel.getDulieuPhiensaptoi(now, t);
        assertEquals(ThietlapPhienCaunguyenModel.PRAYER_OP_4, next.sTenphiensaptoi);
        assertEquals(t.get(4).dThoidiem - 14, next.dGioconlai, 1e-9);
        // Formats as HH:mm:ss. 1.5 h plus 5 s is 5,405,000 ms and shows as 01:30:05; negative
        // amounts get a "- " prefix.
        assertEquals("01:30:05", Convert.getTimeTroiFromMillis((long) (1.5 * 3600 * 1000) + 5000));
        assertEquals("- 00:00:03", Convert.getTimeTroiFromMillis(-3000));

        // after Isyak the next one is tomorrow's Imsak
        next = DemnguocPhiencaunguyenModel.getDulieuPhiensaptoi(ngay(2027, 0, 15, 23, 0), t);
        assertEquals(ThietlapPhienCaunguyenModel.PRAYER_OP_0, next.sTenphiensaptoi);
        // From 23:00, tomorrow's Imsak is (24 − 23) + t[0] hours away, using today's Imsak time
        // for tomorrow.
        assertEquals(t.get(0).dThoidiem + 1, next.dGioconlai, 1e-9);
    }

    @Test
    public void settingOfTheNextPrayerBetweenTheLastTwo() {
        MyGlobal.userSetting.setMethodPrayerTime(MyGlobal.MALAYSIA);
        MyGlobal.userSetting.sFileData = "WLY01.txt";
        // a zone where it is 19:50 now: after Maghrib, before Isyak in Kuala Lumpur all year
        long day = 24 * 3600 * 1000L, offset = ((19 * 60 + 50) * 60 * 1000L - System.currentTimeMillis() % day + day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Here"));
        // At 19:50 in that zone, the setting expected next is index 6, the last session.
        assertEquals(MyGlobal.userSetting.phiencaunguyens.get(6), ThietlapPhienCaunguyenModel.getThietlapphiensaptoi(app));
    }

    @Test
    public void earlyPushComesFifteenMinutesBeforeAndStillWhenLessIsLeft() {
        MyGlobal.userSetting.setMethodPrayerTime(MyGlobal.MALAYSIA);
        MyGlobal.userSetting.sFileData = "WLY01.txt";
        MyGlobal.userSetting.phiencaunguyens.get(1).isEarly15min = true; // Subuh, 10 minutes after Imsak
        ArrayList<ThoidiemPhienCaunguyenModel> t = times(ngay(2027, 0, 15, 0, 0));
        double subuh = t.get(1).dThoidiem;
        NgayDuongLich beforeImsak = ngay(2027, 0, 15, 4, 0), afterImsak = ngay(2027, 0, 15, 0, 0);
        // Places afterImsak five minutes before Subuh. The hour is the whole part of subuh − 5/60,
        // and the minute is the rounded remainder times 60.
        afterImsak.hour = (int) (subuh - 5 / 60d);
        afterImsak.minute = (int) Math.round((subuh - 5 / 60d - afterImsak.hour) * 60);
        // Only five minutes remain, fewer than fifteen, so the push is expected at the session
        // time itself.
        DemnguocPhiencaunguyenModel next = DemnguocPhiencaunguyenModel.getDulieuPhiensaptoi(afterImsak, t);
        assertEquals(ThietlapPhienCaunguyenModel.PRAYER_OP_1, next.sTenphiensaptoi);
        assertEquals(next.dGioconlai, next.dGioConlaiDenPhienPush, 1e-9); // the alarm chain goes on

        MyGlobal.userSetting.phiencaunguyens.get(0).isEarly15min = true;
        next = DemnguocPhiencaunguyenModel.getDulieuPhiensaptoi(beforeImsak, t);
        // With Imsak's early flag also on, the push comes 0.25 h (15 minutes) before the session.
        assertEquals(next.dGioconlai - 0.25, next.dGioConlaiDenPhienPush, 1e-9);
    }

    @Test
    public void hijriDateTextFollowsTheAdjustment() {
        NgayDuongLich d = ngay(2024, 2, 11, 12, 0);
        MyGlobal.userSetting.inputTinhngayLichhoigiao.songayAdjusts = 0;
        // songayAdjusts shifts the date by whole days. 11 March 2024 gives Ramadan 1 with 0,
        // Sha'ban 29 with −1 and Ramadan 3 with +2.
        assertEquals("Ramadan 1, 1445 AH", NgayLichHg.getTextNgayHoigiaoFromNgayDuong(d));
        MyGlobal.userSetting.inputTinhngayLichhoigiao.songayAdjusts = -1;
        assertEquals("Sha'ban 29, 1445 AH", NgayLichHg.getTextNgayHoigiaoFromNgayDuong(d));
        MyGlobal.userSetting.inputTinhngayLichhoigiao.songayAdjusts = 2;
        assertEquals("Ramadan 3, 1445 AH", NgayLichHg.getTextNgayHoigiaoFromNgayDuong(d));
        // Converting to Hijri and back must land on the same Gregorian day.
        NgayDuongLich back = NgayDuongLich.getModelFromNgayHG(NgayLichHg.getNgayHG_fromNgayDuong(d));
        assertTrue(back.sokhopNgay(d));
        // Month lengths in 1445: 30 days for month 8 and 29 days for month 7.
        assertEquals(30, NgayLichHg.getMaxNgayThangHientai(new NgayLichHg(1445, 8, 1, "")));
        assertEquals(29, NgayLichHg.getMaxNgayThangHientai(new NgayLichHg(1445, 7, 1, "")));
    }

    @Test
    public void quarterEndAndTwoHoursLater() {
        NgayDuongLich[] q = NgayDuongLich.getBatDauKetthuc(ngay(2024, 4, 31, 9, 0), NgayDuongLich.BATDAU_KETTHUC_quy);
        // The expected strings fit a 0-based month field. 1/3 to 30/5 is 1 April to 30 June, the
        // quarter that holds 31 May; 31 August gives an end of 30 September.
        assertEquals("1/3 30/5", q[0].dayOfMonth + "/" + q[0].month + " " + q[1].dayOfMonth + "/" + q[1].month);
        q = NgayDuongLich.getBatDauKetthuc(ngay(2024, 7, 31, 9, 0), NgayDuongLich.BATDAU_KETTHUC_quy);
        assertEquals("30/8", q[1].dayOfMonth + "/" + q[1].month);
        // Adds two hours to a 12-hour time, switching AM/PM across 12 and wrapping past midnight:
        // 11:30 PM becomes 1:30 AM.
        assertEquals("11:15 AM", NgayDuongLich.cong2hourVaoTimeString("9:15 AM"));
        assertEquals("12:30 PM", NgayDuongLich.cong2hourVaoTimeString("10:30 AM"));
        assertEquals("1:30 AM", NgayDuongLich.cong2hourVaoTimeString("11:30 PM"));
        assertEquals("2:05 PM", NgayDuongLich.cong2hourVaoTimeString("12:05 PM"));
    }

    @Test
    public void moonPhaseNameAndLitShare() {
        // UTC makes the hour and minute passed to ngay read as UTC instants.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TextView tv = new TextView(app);
        MoonPhaseUtils.parseTxtPhaseNameDoSangTheoSelectedDate(ngay(2024, 11, 15, 9, 2), tv, app);
        // The lit share has one decimal, written with a dot or a comma. Quarters are expected near
        // 50 % and the new moon near 0.
        assertTrue(tv.getText().toString(), tv.getText().toString().matches("Full Moon 100[.,]0 %"));
        MoonPhaseUtils.parseTxtPhaseNameDoSangTheoSelectedDate(ngay(2024, 11, 8, 15, 27), tv, app);
        assertTrue(tv.getText().toString(), tv.getText().toString().startsWith("First Quarter 5"));
        MoonPhaseUtils.parseTxtPhaseNameDoSangTheoSelectedDate(ngay(2024, 11, 22, 22, 18), tv, app);
        assertTrue(tv.getText().toString(), tv.getText().toString().startsWith("Last Quarter 5"));
        MoonPhaseUtils.parseTxtPhaseNameDoSangTheoSelectedDate(ngay(2024, 11, 30, 22, 27), tv, app);
        assertTrue(tv.getText().toString(), tv.getText().toString().startsWith("New Moon 0"));
    }

    @Test
    public void deviceLocationFixOrNullWhenLocationIsOff() {
        Activity host = Robolectric.buildActivity(Country_CityActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Starts as a placeholder, so the null check below shows the callback ran with null.
        final Location[] got = {new Location("none")};
        MyLocation.LocationResult result = new MyLocation.LocationResult() {
            public void gotLocation(Location location) {
                got[0] = location;
            }
        };
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        new MyLocation(host).getLocation(host, result);
        // With both providers disabled, the callback has already run with null by the time
        // getLocation returns.
        assertEquals(null, got[0]);

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new MyLocation(host).getLocation(host, result);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(3.139);
        fix.setLongitude(101.6869);
        // The simulated GPS fix must reach the callback once the main looper is idled.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3.139, got[0].getLatitude(), 1e-9);
    }

    /**
     * Reads a copied jakim file and turns any failure into a test failure.
     */
    static String fileText(String name) {
        try {
            return XulyFile.getStringFromFile(MyGlobal.JAKIM_DATA_DIR + name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
