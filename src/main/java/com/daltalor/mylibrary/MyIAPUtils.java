/*
 * Keeps a "no ads bought" flag in the default shared preferences and picks a billing public key by
 * matching the running package name. localSavePurchasedState sets the flag, localCheckIsPurchase
 * reads it, and restartAppWhenPurchaseComplete saves it and then relaunches the app so that its
 * screens start again with the flag already set.
 */
package com.daltalor.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

public class MyIAPUtils {
    public static final int REQUEST_CODE_LAUNCH_PURCHASE = 10421;
    public static final String SKU_ID = "waktusolat_no_ads";
    public static final String KEY_BUY_NO_ADS = "buy_no_ads";


    /**
     * Matches the exact package name against three known packages, and any other package gets back
     * the empty string.
     */
    public static String getBase64EncodedPublicKey(Context context) {
        String base64EncodedPublicKey = "";
        if (context.getPackageName().equals("minevia.quranandmuslim_malay")) {
            base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY_QURAN_MALAY";
        } else if (context.getPackageName().equals("tenomedia.waktusolatmalay")) {
            base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY_WAKTUSOLAT_MALAY";
        } else if (context.getPackageName().equals("tenomedia.waktusolatindo")) {
            base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY_WAKTUSOLAT_INDO";
        }

        return base64EncodedPublicKey;
    }

    /**
     * Reads false when the flag has never been written.
     */
    public static boolean localCheckIsPurchase(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(KEY_BUY_NO_ADS, false);
    }

    public static void localSavePurchasedState(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the flag is stored before the relaunch in
        // restartAppWhenPurchaseComplete; the code here only ever sets it to true.
        pref.edit().putBoolean(KEY_BUY_NO_ADS, true).commit();
    }


    /**
     * Saves the flag first, then starts the package's launch intent with CLEAR_TOP, so the
     * purchase state is already stored when the new screens read it.
     */
    public static void restartAppWhenPurchaseComplete(Activity activity){

        Log.e("waktusolat_no_ads","vao day");
        // restart activity
        MyIAPUtils.localSavePurchasedState(activity);
        Intent mStartActivity = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(mStartActivity);
        // finishAffinity exists only from Jelly Bean on; on older versions the new activity starts
        // but the current task's activities are not finished here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.finishAffinity();
        }
    }
}
