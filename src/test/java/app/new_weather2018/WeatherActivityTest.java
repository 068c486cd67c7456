/*
 * Runs the weather screen under Robolectric against a local HTTP server and checks what it renders
 * against the forecast JSON fetched directly from that same server. setUp pins the default time
 * zone to UTC, starts the server, publishes its URL through the weather.url system property and
 * seeds the user's location. tearDown puts the zone back and clears the property. open builds the
 * activity and passes it to waitUpdate, which polls until the seeking view stops being visible, so
 * assertions see the finished update. The static helpers turn forecast slots into the text and
 * icon resource ids the screen should show.
 */
package app.new_weather2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.location.LocationModel;
import app.lorrilor.MyGlobal;
import app.new_mosquefinder2018.ConfigPreferences;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

import localserver.LocalServer;
import minevia.quranandmuslim_malay.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather screen (the home tile's target, started directly here) against the local forecast replacement. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    static final String PATH = "/data/2.5/forecast?";
    /**
     * Captured when JUnit builds the test instance, before setUp changes the default, so tearDown
     * can restore the JVM-wide zone and it does not leak into later tests.
     */
    TimeZone zone = TimeZone.getDefault();
    String base;

    @Before
    public void setUp() throws Exception {
        // The forecast's dt_txt is UTC; the screen compares it with the device date.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        base = LocalServer.start(0, new File("stubs/localserver/files"));
        // forecast() builds its URL from the same base + PATH, so expected values come from the
        // data served here. offlineShowsTheCachedForecast later points this property at a port
        // with no listener.
        System.setProperty("weather.url", base + PATH);
        MyGlobal.checkRealease_getlaiSetting(RuntimeEnvironment.getApplication());
        MyGlobal.userSetting.user_location = new LocationModel(3.139, 101.6869);
        MyGlobal.userSetting.user_location.address = "Kuala Lumpur";
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        System.clearProperty("weather.url");
    }

    static WeatherActivity open() {
        return waitUpdate(Robolectric.buildActivity(WeatherActivity.class).setup().get());
    }

    /**
     * Polls at most 200 times with 25 ms sleeps, about five seconds, idling the main looper each
     * round so queued UI work runs. It stops as soon as seeking is not VISIBLE and returns the
     * activity even when the limit is reached, which leaves the assertions to fail.
     */
    static WeatherActivity waitUpdate(WeatherActivity a) {
        for (int i = 0; i < 200 && a.findViewById(R.id.seeking).getVisibility() == View.VISIBLE; i++) {
            try { Thread.sleep(25); } catch (InterruptedException e) { }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    static String text(WeatherActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(WeatherActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the whole response, because the \\A delimiter matches only at the start of input and
     * next() therefore returns everything; the lat and lon match the location set in setUp.
     */
    JSONArray forecast() throws Exception {
        return new JSONObject(new Scanner(new URL(base + PATH + "lat=3.139&lon=101.6869").openStream(), "UTF-8")
                .useDelimiter("\\A").next()).getJSONArray("list");
    }

    /**
     * Counts the leading entries whose dt_txt starts with the first entry's date. For example, if
     * the first entries fall at 15:00, 18:00 and 21:00 of one day and the fourth at 00:00 of the
     * next, the loop stops at index 3 and returns 3.
     */
    static int todaySlots(JSONArray list) throws Exception {
        String today = list.getJSONObject(0).getString("dt_txt").split(" ")[0];
        int slots = 0;
        while (list.getJSONObject(slots).getString("dt_txt").startsWith(today)) slots++;
        return slots;
    }

    static String celsius(JSONObject slot) throws Exception {
        // Converts the Kelvin temp to whole degrees as text: 300.5 minus 273.15 is 27.35, which
        // Math.round turns into "27".
        return "" + Math.round(Float.valueOf(slot.getJSONObject("main").getString("temp")) - 273.15f);
    }

    static int icon(JSONObject slot) throws Exception {
        return WeatherIcon.get_icon_id_white(slot.getJSONArray("weather").getJSONObject(0).getString("icon"));
    }

    @Test
    public void showsTheForecastOfTheUsersLocation() throws Exception {
        WeatherActivity a = open();
        JSONArray list = forecast();
        JSONObject first = list.getJSONObject(0);
        int slots = todaySlots(list);

        assertEquals("Near Kuala Lumpur", text(a, R.id.tv_city_name));
        assertEquals(celsius(first) + "°", text(a, R.id.textView29));
        assertEquals(first.getJSONArray("weather").getJSONObject(0).getString("description"), text(a, R.id.textView20));
        assertEquals(first.getJSONObject("main").getString("humidity") + " %", text(a, R.id.humidity));
        assertEquals(first.getJSONObject("wind").getString("speed") + " m/s", text(a, R.id.windSpeed));
        assertEquals(icon(first), icon(a, R.id.imageView6));
        assertEquals(slots, ((RecyclerView) a.findViewById(R.id.weather)).getAdapter().getItemCount());

        // The first summary is the next day's: its name, noon icon, "°day | night°".
        JSONObject noon = list.getJSONObject(slots + 4), night = list.getJSONObject(slots + 7);
        // With three-hour slots the next day starts at index slots at 00:00, so four steps later
        // is 12:00 and seven steps later is 21:00. This check guards that layout before the values
        // are compared.
        assertTrue(noon.getString("dt_txt").endsWith("12:00:00") && night.getString("dt_txt").endsWith("21:00:00"));
        assertEquals(new SimpleDateFormat("EEEE").format(new SimpleDateFormat("yyyy-MM-dd").parse(noon.getString("dt_txt"))),
                text(a, R.id.day1));
        assertEquals(icon(noon), icon(a, R.id.day1Imgae));
        assertEquals("°" + celsius(noon) + " | " + celsius(night) + "°", text(a, R.id.day1Temp));
        assertTrue(text(a, R.id.day4temp).matches("°-?\\d+ \\| -?\\d+°"));
    }

    @Test
    public void refreshFetchesAgainAndSaysSo() {
        WeatherActivity a = open();
        a.findViewById(R.id.refresh).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.refresh).getVisibility());
        waitUpdate(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.refresh).getVisibility());
        assertEquals("Weather updated", ((TextView) a.findViewById(lib.waktusolat.mxh.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void offlineShowsTheCachedForecast() throws Exception {
        WeatherActivity online = open();
        String temp = text(online, R.id.textView29), day = text(online, R.id.day2), dayTemp = text(online, R.id.day2temp);
        int slots = ((RecyclerView) online.findViewById(R.id.weather)).getAdapter().getItemCount();

        int closed;
        // Binding port 0 gets a free port, and closing the socket at the end of the try leaves
        // that port with no listener. The next screen's fetch therefore fails, and the assertions
        // below expect the values the first screen showed.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        System.setProperty("weather.url", "http://127.0.0.1:" + closed + PATH);
        WeatherActivity offline = open();
        assertEquals(temp, text(offline, R.id.textView29));
        assertEquals(day, text(offline, R.id.day2));
        assertEquals(dayTemp, text(offline, R.id.day2temp));
        assertEquals(slots, ((RecyclerView) offline.findViewById(R.id.weather)).getAdapter().getItemCount());
        // The saved today list read back through ConfigPreferences must hold as many slots as the
        // adapter shows.
        assertEquals(slots, ConfigPreferences.getTodayListWeather(offline).weathers.size());
    }

    @Test
    public void todaysSlotsShowWhenTheDeviceWritesOtherDigits() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally even when the assertion
        // fails. Under Arabic the device may write digits unlike the ASCII ones in dt_txt, and
        // today's slots must still be counted.
        Locale.setDefault(new Locale("ar"));
        try {
            WeatherActivity a = open();
            assertEquals(todaySlots(forecast()), ((RecyclerView) a.findViewById(R.id.weather)).getAdapter().getItemCount());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
