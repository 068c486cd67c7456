/*
 * Gets one location fix for a caller: getLocation registers a single listener on the main looper
 * for each enabled provider and arms a timer. The first to fire, a fix or the timeout, calls the
 * synchronized finish, which cancels the timer, unregisters the listener and hands the fix to the
 * stored LocationResult. After that the done flag turns every later finish call into a no-op, so a
 * late update or a timer firing after a fix changes nothing.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One location fix from Android's LocationManager: the first update from the GPS or network
 * provider, or after TIMEOUT_MS the newest last known fix, or null when there is none.
 */
public class MyLocation {
    /**
     * Twenty seconds, in milliseconds, before the timer falls back to the last known fix.
     */
    static final long TIMEOUT_MS = 20000;

    LocationManager lm;
    LocationResult locationResult;
    Timer timer;
    boolean done;

    public MyLocation(Activity activity) {
        lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * result.gotLocation is called once, from the main thread for a fresh fix or from a timer
     * thread after the timeout.
     */
    public boolean getLocation(Activity activity, LocationResult result) {
        // Stored first because finish, reached through the early return below, calls it.
        locationResult = result;
        boolean gps = false, network = false;
        try {
            gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Zero minimum time and distance ask the provider for every update it has; only the
            // first one is used.
            if (gps)
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
            if (network)
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // With neither provider enabled, the result is null at once, and false tells the caller
        // that no fix will follow.
        if (!gps && !network) {
            finish(null);
            return false;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish(lastKnown());
            }
        }, TIMEOUT_MS);
        return true;
    }

    Location lastKnown() {
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps whichever provider's fix has the later timestamp; a provider that throws
                // or has no fix is skipped, so both failing gives null.
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return best;
    }

    /**
     * The listener on the main thread and the timer thread can both arrive here, so synchronized
     * and done let only the first caller through.
     */
    synchronized void finish(Location location) {
        if (done) return;
        done = true;
        if (timer != null) timer.cancel();
        // One call unregisters the listener from both providers, since the same listener was
        // registered with each.
        lm.removeUpdates(listener);
        locationResult.gotLocation(location);
    }

    final LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            finish(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }
}
