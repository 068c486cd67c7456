package minevia.quranandmuslim_malay;

import android.util.Log;

/**
 * Analytics calls. The analytics service can't be had here, so each screen view or in-screen
 * event goes to the log under the tag "Analytics".
 */
public class AppController {
    public static void sendAnalyticMoTrang(String screenName) {
        Log.i("Analytics", "screen: " + screenName);
    }

    public static void sendAnalyticTrongTrang(String event) {
        Log.i("Analytics", "event: " + event);
    }
}
