/*
 * Walks the home screen through a first start and later starts under Robolectric. A first start
 * requests three permissions, and once they are answered it shows a chain of list dialogs for
 * language, country, city and zone; firstStartInMalaysia answers them by position through
 * clickDialogItem. MyGlobal.userSetting is cleared before each test and before each relaunch, so a
 * new MainActivity loads the settings stored by the previous one instead of reusing the static
 * object. nextScreen reads started screens from the activity's intent queue, skipping intents that
 * name no component.
 */
package minevia.quranandmuslim_malay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import app.countryandcity.CityModel;
import app.countryandcity.Country_CityActivity;
import app.halal.HalalActivity;
import app.lorrilor.GlobalResources;
import app.lorrilor.MyGlobal;
import app.prayertime.PrayerTimeActivity;
import app.prayertime.ThietlapNotificationPrayerTime;
import app.priteza.PriteZaActivity;
import app.qibla.QiblaCompassActivity;
import app.ramadan_gift.RamadanGiftActivity;
import app.new_weather2018.WeatherActivity;
import app.welverex.WelverexActivity;
import app.zikr_tasbeeh.Zirk_TasbeehMain;
import com.daltalor.mylibrary.MyIAPUtils;
import com.velvatia.chat.views.activity.MXHLoginActivity;
import com.zenvavio.hijri.HijriMainActivity;
import localserver.LocalServer;
import selvolin.qurantranslations.ui.activity.QuranSplashActivity;

/** The home screen as a user reaches it: first start, later starts, its tiles and icons, no-ads, data update. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same three permissions are granted and passed to onRequestPermissionsResult, so the
     * result entries line up with them by index.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The static settings object would otherwise carry over from an earlier test in the same
        // JVM.
        MyGlobal.userSetting = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks item n of the list in the showing dialog (a plain Dialog's list or an AlertDialog's). */
    static void clickDialogItem(int n) {
        // Takes the most recent dialog, whichever of the three kinds it is; a plain Dialog must
        // hold its list under the id listview.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getListView()
                : d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView() : (ListView) d.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        // Idles so the next dialog in the chain is showing before the next call.
        idle();
    }

    /** The class of the next screen the app started, skipping intents to other apps (the permission dialog). */
    static String nextScreen(MainActivity a) {
        // Drains the queue up to the first intent naming a component, and returns null when the
        // queue is empty. Each call consumes what it reads, so callers call it once to discard
        // earlier intents.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null) return i.getComponent().getClassName();
        return null;
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A first start that picks Malay and a Malaysian zone, as a user would. */
    MainActivity firstStartInMalaysia() {
        // The permission result is delivered by hand with request code 1, and 0,
        // PERMISSION_GRANTED, for each permission.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).grantPermissions(PERMISSIONS);
        a.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        idle();
        clickDialogItem(0); // Bahasa Melayu
        clickDialogItem(1); // Malaysia
        clickDialogItem(5); // Kuala Lumpur
        clickDialogItem(0); // its zone
        return a;
    }

    @Test
    public void firstStartAsksPermissionsLanguageAndLocationThenShowsTheHome() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission request is made as soon as the screen is created.
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(null, ShadowDialog.getLatestDialog()); // nothing is set up before the answer

        a = firstStartInMalaysia();
        assertEquals("Kuala Lumpur, Kuala Lumpur", text(a, R.id.home_tvlocation));
        assertFalse(text(a, R.id.home_tvnextprayer_title).isEmpty());
        // The next prayer time is shown as HH:mm.
        assertTrue(text(a, R.id.home_tvnextprayer_time).matches("\\d\\d:\\d\\d"));
        assertFalse(text(a, R.id.toolbar_tvngayduonglich).isEmpty());
        assertTrue(text(a, R.id.toolbar_tvngaylichhoigiao).endsWith("AH"));
        // Advancing two seconds lets the countdown tick; passing the text as the assertion message
        // shows the actual value when the HH:mm:ss match fails.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        String left = text(a, R.id.home_tvnextprayer_timeleft);
        assertTrue(left, left.matches("\\d\\d:\\d\\d:\\d\\d"));

        GridView grid = a.findViewById(R.id.home_gridview);
        // Twelve tiles; the first four titles are in Malay because the first dialog chose Bahasa
        // Melayu.
        assertEquals(12, grid.getAdapter().getCount());
        String[] malay = {"Waktu Solat", "Kompas Kiblat", "Al Quran", "Kalendar Islam"};
        for (int i = 0; i < malay.length; i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            assertEquals(malay[i], ((TextView) tile.findViewById(R.id.txt_title)).getText().toString());
        }
    }

    @Test
    public void otherCountryWithoutAFixOpensTheCountryAndCityList() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).grantPermissions(PERMISSIONS);
        a.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        idle();
        // The GPS provider is on, but no location is ever set, so no fix arrives.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        clickDialogItem(2); // English
        clickDialogItem(2); // Other countries: the device location, which has no fix here
        String next = null;
        // Each round sleeps 100 ms and then runs whatever has been posted to the main looper; 300
        // rounds allow up to 30 s, longer than the 20 s timeout.
        for (int i = 0; i < 300 && next == null; i++) { // the location request gives up after 20 s
            Thread.sleep(100);
            idle();
            next = nextScreen(a);
        }
        assertEquals(Country_CityActivity.class.getName(), next);
    }

    @Test
    public void deniedPermissionsCloseTheAppInsteadOfAskingAgain() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(a).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED for every permission.
        a.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1});
        assertTrue(a.isFinishing());
    }

    @Test
    public void laterStartGoesStraightHomeAndWarnsWhenOffline() {
        firstStartInMalaysia();
        // Cleared so the relaunch below reads the settings saved by the first start.
        MyGlobal.userSetting = null;
        // A null active network makes the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Granted in advance, so the later start finds its permissions already given.
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Kuala Lumpur, Kuala Lumpur", text(a, R.id.home_tvlocation));
        assertFalse(text(a, R.id.home_tvnextprayer_time).isEmpty());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof android.support.v7.app.AlertDialog && warning.isShowing());
        TextView message = warning.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Please enable internet connection"));

        // offline, a tile that needs the internet says so instead of opening
        nextScreen(a);
        ((GridView) a.findViewById(R.id.home_gridview)).performItemClick(null, 1, 1);
        // Tile 1 needs the internet, so offline it shows the REQUIRE_INTERNET toast, and no screen
        // is started.
        assertEquals(GlobalResources.REQUIRE_INTERNET, ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextScreen(a));
    }

    @Test
    public void countdownStopsWhenTheHomeIsDestroyed() {
        firstStartInMalaysia();
        MyGlobal.userSetting = null;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        TextView left = c.get().findViewById(R.id.home_tvnextprayer_timeleft);
        // Destroyed before the label is blanked, so any tick after destroy would write into it
        // again.
        c.pause().stop().destroy();
        left.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The label stays empty, so no countdown tick ran after the screen was destroyed.
        assertEquals("", left.getText().toString());
    }

    @Test
    public void eachTileAndToolbarIconOpensItsScreenAndResultsRefreshTheHome() {
        MainActivity a = firstStartInMalaysia();
        // Listed in grid order: tile i is expected to open screens[i].
        Class<?>[] screens = {PrayerTimeActivity.class, QiblaCompassActivity.class, QuranSplashActivity.class,
                HijriMainActivity.class, MXHLoginActivity.class, WelverexActivity.class, HalalActivity.class,
                Zirk_TasbeehMain.class, PriteZaActivity.class, WeatherActivity.class, SettingActivity.class, InfoActivity.class};
        GridView grid = a.findViewById(R.id.home_gridview);
        // Discards intents queued during the first start, such as the one for the permission
        // request.
        nextScreen(a);
        for (int i = 0; i < screens.length; i++) {
            // A null view is passed, so the click handling depends only on the position.
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), nextScreen(a));
        }
        int[] icons = {R.id.toolbar_gifticon, R.id.toolbar_share, R.id.toolbar_setthongbao};
        Class<?>[] iconScreens = {RamadanGiftActivity.class, ShareAndRatingActivity.class, ThietlapNotificationPrayerTime.class};
        for (int i = 0; i < icons.length; i++) {
            a.findViewById(icons[i]).performClick();
            assertEquals(iconScreens[i].getName(), nextScreen(a));
        }
        a.findViewById(R.id.home_imglocation).performClick();
        // The location icon opens a dialog instead of starting a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the location picker

        CityModel city = new CityModel();
        city.ten = "Mecca";
        city.country_name = "Saudi Arabia";
        city.lat = 21.4225;
        city.lon = 39.8262;
        // The city picker's result code and the selected CityModel refresh the location label,
        // shown as "city, country".
        shadowOf(a).callOnActivityResult(a.REQUEST_country_city, Country_CityActivity.RESULT_choncity,
                new Intent().putExtra("city_selected", city));
        assertEquals("Mecca, Saudi Arabia", text(a, R.id.home_tvlocation));
    }

    @Test
    public void noAdsButtonShowsAndAPurchaseLeavesTheAppUnpaid() {
        MainActivity a = firstStartInMalaysia();
        View buy = a.findViewById(R.id.buyNoAds);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        idle();
        assertEquals(View.VISIBLE, buy.getVisibility());
        // After the purchase flow the button is still visible and the local purchase check still
        // reports no purchase.
        assertFalse(MyIAPUtils.localCheckIsPurchase(app));
    }

    @Test
    public void endedPrayerDataIsDownloadedFromTheServerAndShownAfterRestart() throws Exception {
        // The local server's URL goes into the firebase.storage.url system property before the
        // first start.
        System.setProperty("firebase.storage.url", LocalServer.start(0, new File("stubs/localserver/files")));
        firstStartInMalaysia();
        // The zone's data file is named by the saved settings; it is overwritten with one row
        // dated in 2000, so the relaunch finds data that has ended.
        File zone = new File(MyGlobal.JAKIM_DATA_DIR, MyGlobal.userSetting.sFileData);
        try (FileWriter w = new FileWriter(zone)) {
            w.write("01-01-2000,,05:00,05:10,06:30,13:00,16:20,19:10,20:20\n"); // data that has ended
        }
        MyGlobal.userSetting = null;
        // On the relaunch the ended data brings up the update dialog, whose positive button starts
        // the download.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        ((android.support.v7.app.AlertDialog) update).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Polls up to 100 times at 100 ms, about 10 s, for a new dialog whose message reports
        // success.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() != update && isSuccess(ShadowDialog.getLatestDialog())); i++) {
            Thread.sleep(100);
            idle();
        }
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(isSuccess(done));
        ((android.support.v7.app.AlertDialog) done).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the success dialog starts MainActivity again.
        assertEquals(MainActivity.class.getName(), nextScreen(a));

        MyGlobal.userSetting = null;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The home built after the download shows an HH:mm next prayer time other than "01:00".
        assertNotEquals("01:00", text(again, R.id.home_tvnextprayer_time));
        assertTrue(text(again, R.id.home_tvnextprayer_time).matches("\\d\\d:\\d\\d"));
    }

    /**
     * Null-safe: a missing dialog or a dialog without a standard message view counts as no
     * success.
     */
    static boolean isSuccess(Dialog d) {
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m != null && m.getText().toString().startsWith("Download successfully");
    }
}
