/*
 * Drives the prayer-times screen, its method dialog and share action, the per-prayer alert
 * settings screen and the boot receiver under Robolectric, checking views, saved settings and
 * scheduled alarms. nguoidung rebuilds MyGlobal's settings for a Kuala Lumpur user and saves them;
 * setUp uses country index 2, and the Malaysian test calls it again with 1 before building the
 * activity. Expected values come from the same model calls the app offers, so the tests check
 * display and wiring rather than the formulas. Alarm tests clear the shadow AlarmManager, act,
 * then compare the next trigger with nextAlarmTime within three seconds.
 */
package app.prayertime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;

import app.location.LocationModel;
import app.lorrilor.DemnguocPhiencaunguyenModel;
import app.lorrilor.InputTinhPrayTimeModel;
import app.lorrilor.MyGlobal;
import app.lorrilor.ThietlapPhienCaunguyenModel;
import app.lorrilor.ThoidiemPhienCaunguyenModel;
import app.pushnotification2.DeviceBootReceiver;
import app.utils.Convert;
import app.utils.XulyFile;
import app.utils.datetime.NgayDuongLich;
import app.utils.datetime.NgayLichHg;
import minevia.quranandmuslim_malay.R;
import minevia.quranandmuslim_malay.ShareActivity;

/** Prayer times screen, its method picker and share, and the alert settings with the alarm they set. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimeActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    /** Settings of a user in Kuala Lumpur; country: its position in CountryArray (1 Malaysia, 2 other). */
    public static void nguoidung(Context app, int country) {
        // Clears the settings a previous test left in the static before MyGlobal.khoitao runs.
        MyGlobal.userSetting = null;
        MyGlobal.khoitao(app);
        if (MyGlobal.checkIsFirstInstallOrUpdateApp(app)) // as the home screen does on the first start
            XulyFile.copyAssetFolderToLocalDir(app, "jakim", MyGlobal.JAKIM_DATA_DIR);
        MyGlobal.userSetting.choosed_location = new LocationModel(3.139, 101.6869);
        MyGlobal.userSetting.choosed_location.address = "Kuala Lumpur, Malaysia";
        MyGlobal.userSetting.sFileData = "WLY01.txt"; // Kuala Lumpur's zone, for the Malaysian method
        MyGlobal.userSetting.setMethodPrayerTime(app.getResources().getStringArray(R.array.CountryArray)[country]);
        // Saved so that code which reloads settings from storage starts from this user. That
        // includes getSaveUserSetting in the tests and the boot receiver after userSetting is
        // nulled.
        MyGlobal.saveUserSettings(app);
    }

    @Before
    public void setUp() {
        nguoidung(app, 2);
    }

    ArrayList<ThoidiemPhienCaunguyenModel> times(NgayDuongLich ngay) {
        return ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(ngay, app);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodayHighlightsNextPrayerAndStepsDays() {
        PrayerTimeActivity a = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
        NgayDuongLich today = NgayDuongLich.getDateTimeModelFromMillis(System.currentTimeMillis());
        ViewGroup list = (ViewGroup) a.findViewById(R.id.prayertime_rootadditem);
        ArrayList<ThoidiemPhienCaunguyenModel> t = times(today);
        // Country 2 gives six rows, while the Malaysian setup in malaysianShareSkipsImsakAndSyuruk
        // gives seven.
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < t.size(); i++)
            assertEquals(t.get(i).sThoidiem, text(list.getChildAt(i), R.id.prayer_item_tvGiophiencaunguyen));
        assertEquals(NgayDuongLich.getTextNgayDuonglich(today), text(a, R.id.prayertime_header_ngayduonglich));
        assertEquals(NgayLichHg.getTextNgayHoigiaoFromNgayDuong(today), text(a, R.id.prayertime_header_ngayhoigiao));
        assertFalse(text(a, R.id.prayertime_moonphase_tvMoonStatus).isEmpty());
        assertTrue(text(a, R.id.prayertime_moonphase_tvTimeleftToNextphien).matches("\\d\\d:\\d\\d:\\d\\d"));

        DemnguocPhiencaunguyenModel next = DemnguocPhiencaunguyenModel.getThongtinPhiensaptoi(app);
        assertEquals(next.sTenphiensaptoi, text(a, R.id.prayertime_moonphase_tvTitleNextphien));
        // after Isha the next prayer is tomorrow's Fajr, highlighted on tomorrow's page
        if (today.getGioDouble() > t.get(5).dThoidiem) a.findViewById(R.id.prayertime_header_next).performClick();
        int pink = a.getResources().getColor(R.color.txt_pink);
        for (int i = 0; i < 6; i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.prayer_item_tvphiencaunguyenEng);
            // Exactly the rows whose English name equals the next prayer's name are pink, and
            // every other row must have a different colour.
            assertEquals(name.getText().toString().equals(next.sTenphiensaptoi), name.getCurrentTextColor() == pink);
        }

        // Two steps back from today, or from tomorrow when next was pressed, always lands on a day
        // before today, which the timeInMillis check below relies on.
        a.findViewById(R.id.prayertime_header_back).performClick();
        a.findViewById(R.id.prayertime_header_back).performClick();
        NgayDuongLich shown = a.ngayhientai;
        assertEquals(NgayDuongLich.getTextNgayDuonglich(shown), text(a, R.id.prayertime_header_ngayduonglich));
        assertTrue(shown.timeInMillis < today.timeInMillis);
        assertEquals(times(shown).get(0).sThoidiem, text(list.getChildAt(0), R.id.prayer_item_tvGiophiencaunguyen));
    }

    @Test
    public void methodPickerChangesMethodAndTimes() {
        PrayerTimeActivity a = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
        String fajrBefore = text(((ViewGroup) a.findViewById(R.id.prayertime_rootadditem)).getChildAt(0), R.id.prayer_item_tvGiophiencaunguyen);
        a.findViewById(R.id.toolbar_chonhequyuocprayertime).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) d.findViewById(R.id.root_dialog_chonhequyuoc)).getChildAt(1).performClick(); // ISNA

        assertEquals(InputTinhPrayTimeModel.PRAYER_FUNC_ISNA, text(a, R.id.toolbar_tvhequyuocprayertime));
        // Reloads settings from storage so the check proves the ISNA choice was saved, not only
        // held in memory.
        MyGlobal.getSaveUserSetting(app);
        assertEquals(InputTinhPrayTimeModel.CAL_ISNA, MyGlobal.userSetting.inputTinhPrayTime.calMethod);
        assertNotEquals(fajrBefore, text(((ViewGroup) a.findViewById(R.id.prayertime_rootadditem)).getChildAt(0), R.id.prayer_item_tvGiophiencaunguyen));
    }

    @Test
    public void shareHandsFiveTimesToShareScreen() {
        PrayerTimeActivity a = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
        a.findViewById(R.id.toolbar_share).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, unlike the peek used
        // in openAlertSettings.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), it.getComponent().getClassName());
        ArrayList<ThoidiemPhienCaunguyenModel> t = times(a.ngayhientai);
        String s = it.getStringExtra("share_content");
        assertTrue(s, s.startsWith("Prayer times for "));
        // Index 1 is left out of the five shared times. The parentheses hold "Kuala Lumpur",
        // although the address set in nguoidung is "Kuala Lumpur, Malaysia".
        assertTrue(s, s.endsWith("(Kuala Lumpur): " + hhmm(t, 0) + ", " + hhmm(t, 2) + ", " + hhmm(t, 3) + ", " + hhmm(t, 4) + ", " + hhmm(t, 5)));
    }

    @Test
    public void malaysianShareSkipsImsakAndSyuruk() {
        // Rebuilds and saves the settings with country 1 before the activity is created, so the
        // screen starts with the Malaysian method and the WLY01.txt zone.
        nguoidung(app, 1);
        PrayerTimeActivity a = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
        assertEquals(7, ((ViewGroup) a.findViewById(R.id.prayertime_rootadditem)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.toolbar_ivdropdown).getVisibility());
        a.findViewById(R.id.toolbar_share).performClick();
        ArrayList<ThoidiemPhienCaunguyenModel> t = times(a.ngayhientai);
        String s = shadowOf(a).getNextStartedActivity().getStringExtra("share_content");
        // With seven rows, indices 0 and 2 are skipped and indices 1, 3, 4, 5 and 6 are shared.
        assertTrue(s, s.endsWith(": " + hhmm(t, 1) + ", " + hhmm(t, 3) + ", " + hhmm(t, 4) + ", " + hhmm(t, 5) + ", " + hhmm(t, 6)));
    }

    static String hhmm(ArrayList<ThoidiemPhienCaunguyenModel> t, int i) {
        return Convert.getTime24StringFromTimeDouble(t.get(i).dThoidiem);
    }

    /** Wall time the alarm is due at: the next prayer's minute plus one. */
    long nextAlarmTime() {
        DemnguocPhiencaunguyenModel next = DemnguocPhiencaunguyenModel.getThongtinPhiensaptoi(app);
        // The hours left are converted to milliseconds before the extra minute is added: 1.5 hours
        // gives 5,400,000 ms plus 60,000. The result moves with the clock, so callers compare it
        // with a tolerance.
        return System.currentTimeMillis() + (long) (next.dGioConlaiDenPhienPush * 3600 * 1000) + 60 * 1000;
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    void clearAlarms() {
        // Cancels each scheduled alarm through its PendingIntent, so any alarm found afterwards
        // was set by the code under test.
        for (ShadowAlarmManager.ScheduledAlarm s : alarms().getScheduledAlarms())
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(s.operation);
        assertEquals(null, alarms().peekNextScheduledAlarm());
    }

    ThietlapNotificationPrayerTime openAlertSettings(PrayerTimeActivity a, int row) {
        ((ViewGroup) a.findViewById(R.id.prayertime_rootadditem)).getChildAt(row).findViewById(R.id.prayer_item_iconsound).performClick();
        Intent it = shadowOf(a).peekNextStartedActivity();
        // Because the settings screen is built from a parcelled copy, it works on its own model
        // object, and its choice reaches the prayer screen only through the result Intent.
        return Robolectric.buildActivity(ThietlapNotificationPrayerTime.class, parcel(it)).setup().get();
    }

    /** A copy made as Android hands an Intent between activities: the extras are copies too. */
    static Intent parcel(Intent it) {
        Parcel p = Parcel.obtain();
        it.writeToParcel(p, 0);
        // Rewinds to the start; without this, createFromParcel would read from where writing
        // ended.
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    @Test
    public void alertTypePreviewSaveAndAlarm() throws Exception {
        // ShadowMediaPlayer needs media info registered for a data source before it can play it,
        // and this gives the ad_madina resource a 1000 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ad_madina),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        PrayerTimeActivity a = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
        ThietlapNotificationPrayerTime s = openAlertSettings(a, 0);
        ViewGroup rows = (ViewGroup) s.findViewById(R.id.notification_root_additem);
        assertEquals(14, rows.getChildCount());

        rows.getChildAt(7).performClick(); // Adzan Madina: play, then select
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Item 0 of the dialog plays the preview; item 1, picked further down, selects the type
        // and finishes the screen.
        choices.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, s.findViewById(R.id.field_choinhac).getVisibility());
        assertTrue(s.mp.isPlaying());
        rows.getChildAt(7).performClick();
        choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        choices.performItemClick(null, 1, 1);
        assertTrue(s.isFinishing());
        assertEquals(ThietlapNotificationPrayerTime.RESULT_thietlapkieuthongbaomoi, shadowOf(s).getResultCode());

        // Cleared only now, after the settings screen has finished, so the alarm read below comes
        // from the prayer screen handling the result.
        clearAlarms();
        shadowOf(a).receiveResult(shadowOf(a).peekNextStartedActivity(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        MyGlobal.getSaveUserSetting(app);
        // Row 7 is saved as PUSH_OP_8, just as row 0 is saved as PUSH_OP_1 in
        // earlySwitchSurvivesPickingAType.
        assertEquals(ThietlapPhienCaunguyenModel.PUSH_OP_8, MyGlobal.userSetting.phiencaunguyens.get(0).kieuThongbao);
        // The three-second delta absorbs the time between the app scheduling the alarm and
        // nextAlarmTime reading the clock.
        assertEquals(nextAlarmTime(), alarms().getNextScheduledAlarm().triggerAtTime, 3000);
    }

    @Test
    public void previewStopsWhenTheScreenGoesWithoutBack() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ad_madina),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<ThietlapNotificationPrayerTime> c = Robolectric.buildActivity(ThietlapNotificationPrayerTime.class,
                new Intent().putExtra("data", MyGlobal.userSetting.phiencaunguyens.get(0))).setup();
        ((ViewGroup) c.get().findViewById(R.id.notification_root_additem)).getChildAt(7).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        MediaPlayer mp = c.get().mp;
        c.pause().stop().destroy(); // e.g. the screen turned
        // END is the player's state after release, so the screen must release the preview when it
        // is destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void earlySwitchSurvivesPickingAType() {
        PrayerTimeActivity a = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
        ThietlapNotificationPrayerTime s = openAlertSettings(a, 2);
        ((Switch) s.findViewById(R.id.switch_early)).setChecked(true);
        ((ViewGroup) s.findViewById(R.id.notification_root_additem)).getChildAt(0).performClick(); // None
        // The result Intent is parcelled too, so only what its extras really carry reaches the
        // prayer screen.
        shadowOf(a).receiveResult(shadowOf(a).peekNextStartedActivity(), shadowOf(s).getResultCode(), parcel(shadowOf(s).getResultIntent()));
        MyGlobal.getSaveUserSetting(app);
        assertTrue(MyGlobal.userSetting.phiencaunguyens.get(2).isEarly15min);
        assertEquals(ThietlapPhienCaunguyenModel.PUSH_OP_1, MyGlobal.userSetting.phiencaunguyens.get(2).kieuThongbao);
    }

    @Test
    public void bootSetsTheAlarmAgain() {
        // Settings are nulled after the alarms are cleared, so the receiver has to load the saved
        // user itself before it schedules the next alarm.
        clearAlarms();
        MyGlobal.userSetting = null;
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(nextAlarmTime(), alarms().getNextScheduledAlarm().triggerAtTime, 3000);
    }
}
