package com.zenvavio.lib.adutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import minevia.quranandmuslim_malay.R;

/**
 * Utility class for premium/in-app billing helpers.
 */
public class PremiumUtil {

    /**
     * Determine whether user not yet purchase premium item or not.
     */
    public static boolean isNotPremium(Context context) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int transactionDeclinedCount = sharedPref.getInt(context.getString(R.string.remove_ads_status_pref_key), AdUtil.PREMIUM_NOT_PURCHASED_STATUS);
        return transactionDeclinedCount == AdUtil.PREMIUM_NOT_PURCHASED_STATUS;

    }

    /**
     * Determine whether user has purchased the premium item.
     */
    public static boolean isPremium(Context context) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int transactionDeclinedCount = sharedPref.getInt(context.getString(R.string.remove_ads_status_pref_key), AdUtil.PREMIUM_NOT_PURCHASED_STATUS);
        return transactionDeclinedCount == AdUtil.PREMIUM_PURCHASED_STATUS;

    }
}
