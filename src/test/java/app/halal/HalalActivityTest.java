/*
 * Robolectric tests of HalalActivity that fetch venues from a local HTTP server serving stub
 * files. The server's base URL reaches the app through the "venues.url" system property. Each test
 * sets the city in the shared user settings and builds the activity. waitList then runs
 * main-looper work until the progress bar hides, since the fetch finishes asynchronously. The
 * tests cover both tabs (header1 and header2), opening a venue page, a failed fetch and its retry,
 * the distance unit, and a city name containing a space.
 */
package app.halal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.lorrilor.GlobalResources;
import app.lorrilor.LorriLor;
import app.lorrilor.MyGlobal;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import localserver.ExploreHandler;
import localserver.LocalServer;
import minevia.quranandmuslim_malay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Halal & Mosque screen (the home tile's target, started directly here) against the local explore replacement. */
@RunWith(RobolectricTestRunner.class)
public class HalalActivityTest {
    String base;

    @Before
    public void setUp() throws Exception {
        // The returned base is what the venue page's loaded URL is later compared against.
        base = LocalServer.start(0, new File("stubs/localserver/files"));
        System.setProperty("venues.url", base);
        MyGlobal.checkRealease_getlaiSetting(RuntimeEnvironment.getApplication());
        // Set after the settings are loaded, because the expected distance strings are in km.
        MyGlobal.userSetting.halalUnit = LorriLor.HALAL_unit_km;
    }

    @After
    public void tearDown() {
        // Clears the URL so that a test which changed it does not affect the next test.
        System.clearProperty("venues.url");
    }

    static HalalActivity open(String city) {
        MyGlobal.userSetting.user_location.cityName = city;
        return waitList(Robolectric.buildActivity(HalalActivity.class).setup().get());
    }

    static HalalActivity waitList(HalalActivity a) {
        // Polls at most 200 times with 25 ms sleeps, about 5 seconds, and runs main-looper tasks
        // on each pass. It returns even if the progress bar is still visible and leaves the
        // failure to the assertions.
        for (int i = 0; i < 200 && a.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE; i++) {
            try { Thread.sleep(25); } catch (InterruptedException e) { }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    /** Name, address and distance of a row, "|"-joined; the distance only when shown. */
    static String row(HalalActivity a, int pos) {
        ListView lv = a.findViewById(R.id.common_lv);
        View v = lv.getAdapter().getView(pos, null, lv);
        TextView d = v.findViewById(R.id.tv3);
        return ((TextView) v.findViewById(R.id.tv1)).getText() + "|" + ((TextView) v.findViewById(R.id.tv2)).getText()
                + (d.getVisibility() == View.VISIBLE ? "|" + d.getText() : "");
    }

    @Test
    public void tabsListTheCitysVenuesAndATapOpensTheVenuePage() {
        HalalActivity a = open("Hanoi");
        ListView lv = a.findViewById(R.id.common_lv);
        assertEquals(9, lv.getAdapter().getCount());
        assertEquals("Nisa Halal Kitchen|35 Hang Bac, Hoan Kiem, Hanoi|4.8 km", row(a, 0));
        assertEquals("Kebab & Rice Hanoi|24 Hang Vai, Hoan Kiem, Hanoi|6.3 km", row(a, 3));

        a.findViewById(R.id.header2).performClick();
        waitList(a);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("Thanh Xuan Surau|3 Nguyen Trai, Thanh Xuan, Hanoi|1.0 km", row(a, 1));

        // Tapping row 1 must start DetailsWebview with the venue's name as title and its explore
        // page under the local base.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsWebview.class.getName(), intent.getComponent().getClassName());
        DetailsWebview page = Robolectric.buildActivity(DetailsWebview.class, intent).setup().get();
        assertEquals("Thanh Xuan Surau", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(base + "/explore/v/10", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // No waitList follows, so the first tab's nine rows must show at once, without a new
        // fetch.
        a.findViewById(R.id.header1).performClick();
        assertEquals(9, lv.getAdapter().getCount());
    }

    @Test
    public void aTabShowsOnlyItsOwnVenuesWhileTheOtherLoads() {
        HalalActivity a = open("Hanoi");
        ListView lv = a.findViewById(R.id.common_lv);
        a.findViewById(R.id.header2).performClick();
        // Right after the switch the list has no adapter, so the first tab's rows are not shown
        // under the second tab.
        assertNull(lv.getAdapter());
        a.findViewById(R.id.header1).performClick();
        waitList(a);
        assertEquals(9, lv.getAdapter().getCount());
    }

    @Test
    public void aFailedFetchIsToldAndTheTabFetchesAgain() throws Exception {
        int port;
        // Reserves a free port and closes it at once, so the URL points at nothing and the first
        // fetch fails.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        System.setProperty("venues.url", "http://127.0.0.1:" + port);
        HalalActivity a = open("Hanoi");
        assertEquals(GlobalResources.REQUIRE_INTERNET, ShadowToast.getTextOfLatestToast());

        // A server now binds the same port, so a later fetch can succeed.
        HttpServer up = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        up.createContext("/explore", new ExploreHandler());
        up.start();
        try {
            // Switching to the other tab and back is what triggers the new fetch for the first
            // tab.
            a.findViewById(R.id.header2).performClick();
            waitList(a).findViewById(R.id.header1).performClick();
            assertEquals(9, ((ListView) waitList(a).findViewById(R.id.common_lv)).getAdapter().getCount());
        } finally {
            up.stop(0);
        }
    }

    @Test
    public void distancesFollowTheUnitSetting() {
        MyGlobal.userSetting.halalUnit = LorriLor.HALAL_unit_mi;
        // The first Hanoi venue is 4.8 km in the km test and shows as 3.0 mi here (4.8 / 1.609 ≈
        // 2.98).
        assertEquals("Nisa Halal Kitchen|35 Hang Bac, Hoan Kiem, Hanoi|3.0 mi", row(open("Hanoi"), 0));
    }

    @Test
    public void aCityNameWithASpaceIsFound() {
        // The space in the name must not stop the city's three venues from being found.
        HalalActivity a = open("Kuala Lumpur");
        assertEquals(3, ((ListView) a.findViewById(R.id.common_lv)).getAdapter().getCount());
        assertEquals("Nasi Kandar Sentral|12 Jalan Tun Sambanthan, Brickfields, Kuala Lumpur", row(a, 0));
    }
}
