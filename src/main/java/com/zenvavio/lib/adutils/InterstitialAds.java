/*
 * Decides whether an interstitial may be shown, using a launch counter and a last-shown timestamp
 * kept in default shared preferences. A nested Builder sets the context, day period, test devices
 * and minimum usage count. init then increments and persists the counter and recomputes
 * showInterstitial. The flag turns true only once the counter reaches the minimum and either no
 * timestamp is stored or at least the set number of whole days has passed.
 */
package com.zenvavio.lib.adutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Utility class to manage interstitial ads.
 */

public class InterstitialAds {
    private boolean interstitialLoaded = false;
    /**
     * Holds the System.currentTimeMillis() value written by updateLastInterstitialShown.
     */
    private static final String INTERSTITIAL_LAST_SHOWN = "appbrain_last";
    private static final String USAGE_COUNT_PREF_KEY = "INTERSTITIAL_USAGE_COUNT";
    private static final String TAG = "HijriAdUtil";
    private Context context;
    private long usageCount;
    /**
     * The minimum number of whole days between interstitials, compared against the truncated
     * elapsed days.
     */
    private int interstitialDaysPeriod;
    private final String[] testDevices;
    private InterstitialAd admobInterstitial;

    public static final String CHOICE_AD_ADMOB = "ADMOB";
    public static final String CHOICE_AD_APPBRAIN = "APPBRAIN";
    /**
     * Defaults to 0, so with no minimum set every usage count passes the first check.
     */
    private int minimumUsageCount = 0;
    private boolean showInterstitial = false;

    public InterstitialAds(Builder builder) {
        this.context = builder.context;
        this.interstitialDaysPeriod = builder.period;
        this.testDevices = builder.testDevices;
        this.minimumUsageCount = builder.minimumUsageCount;
    }

    /**
     * Each call counts as one more usage, so a stored 4 becomes 5; calling it twice in one session
     * counts twice.
     */
    public void init() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        usageCount = prefs.getLong(USAGE_COUNT_PREF_KEY, 0);
        usageCount++;
        prefs.edit().putLong(USAGE_COUNT_PREF_KEY, usageCount).apply();
        calculateShowInterstitial();
    }

    /**
     * Determine whether we should show the interstitial based on usage count and days since it was last shown.
     */
    private void calculateShowInterstitial() {
        // With minimumUsageCount 3 and usageCount 2 the flag is forced false, and the timestamp is
        // not read.
        if (usageCount < minimumUsageCount) {
            showInterstitial = false;
            return;
        }
        Log.d(TAG, "USAGE COUNT MINIMUM REACHED " + usageCount);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When no timestamp is stored, no interstitial has been recorded, so one is allowed at
        // once.
        if (defaultSharedPreferences.contains(INTERSTITIAL_LAST_SHOWN)) {
            long lastShownTimestamp = defaultSharedPreferences.getLong(INTERSTITIAL_LAST_SHOWN, 0);
            long timeElapsed = System.currentTimeMillis() - lastShownTimestamp;
            // The elapsed time is truncated to whole days, so 47 hours gives 1.96, cast to 1; with
            // a period of 2, no interstitial is shown.
            int days = (int) (timeElapsed / 1000.0 / 60.0 / 60.0 / 24.0);
            // When fewer days have passed, showInterstitial keeps its previous value.
            if (days >= interstitialDaysPeriod) {
                showInterstitial = true;
            }
        } else {
            showInterstitial = true;
        }

    }


    /**
     * Update last time we show interstitial.
     */
    private void updateLastInterstitialShown(Context context) {
        SharedPreferences sharedPrefForApp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefForApp.edit();
        editor.putLong(INTERSTITIAL_LAST_SHOWN, System.currentTimeMillis());
        editor.apply();
    }


    public void showOnExit() {
    }


    /**
     * Any field left unset stays null or 0. A period of 0 makes the days check always pass, and a
     * context must be set before init runs.
     */
    public static class Builder {
        private Context context;
        private int period;
        private String[] testDevices;
        private int minimumUsageCount;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPeriod(int period) {
            this.period = period;
            return this;
        }

        public Builder addTestDevices(String... testDevices) {
            // Keeps the array reference as passed and replaces any earlier call's devices rather
            // than appending.
            this.testDevices = testDevices;
            return this;
        }

        public InterstitialAds build() {
            return new InterstitialAds(this);
        }

        public Builder setMinimumUsageCount(int minimumUsageCount) {
            this.minimumUsageCount = minimumUsageCount;
            return this;
        }
    }

}
