/*
 * Builds and starts loading a smart banner ad inside a caller-supplied FrameLayout. It can first
 * place a centered "LOADING AD" label sized to the expected banner height, and both the label and
 * the container are handed to AdmobListener. The short overload always asks for the label, and
 * setupAdIfNotSmallScreen finds the container by view id and returns early on small screens. The
 * public constants are a shared request code and the two stored premium status values that other
 * classes compare against.
 */
package com.zenvavio.lib.adutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenvavio.lib.adutils.listener.AdmobListener;

public class AdUtil {
    public static final int REMOVE_ADS_REQUEST_CODE = 2344;
    public static final String TAG = "HijriAdUtil::";
    public static final String PREFIX = "HijriAdUtil::";
    /**
     * PREMIUM_NOT_PURCHASED_STATUS and PREMIUM_PURCHASED_STATUS are the two ints stored under the
     * remove-ads preference key; the purchased value is written after a successful purchase.
     */
    public static final int PREMIUM_NOT_PURCHASED_STATUS = 1159;
    public static final int PREMIUM_PURCHASED_STATUS = 2231;

    public static AdView setupAd(Context context, String adUnitId, FrameLayout adContainer) {
        // The varargs call passes an empty testDeviceIds array, not null, so only the fixed test
        // devices below are added.
        return setupAd(context, adUnitId, adContainer, true);
    }

    /**
     * Setup Google Admob AD.
     */
    public static AdView setupAd(Context context, String adUnitId, FrameLayout adContainer, boolean showLoadingIndicator, String... testDeviceIds) {
        //no ad on devices below Gingerbread
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // Returns null without touching the container, so callers must allow a null AdView.
            return null;
        }
        adContainer.setVisibility(View.VISIBLE);
        float scale = context.getResources().getDisplayMetrics().density;
        boolean isLargeSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE; //large screen size
        isLargeSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? isLargeSize : false;

        boolean isXLargeSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE; //xlarge screen size
        isXLargeSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? isXLargeSize : false;

        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, density 2.0
        // gives 100.5.
        float adHeight = 50.0f * scale + 0.5f;

        // On large or xlarge screens the height is scaled by 1.5, so density 2.0 gives 150.75,
        // cast to 150; other screens get 100.
        int adHeightPixels = (int) ((isLargeSize || isXLargeSize) ? adHeight * 1.5f : adHeight);
        TextView textLabel = null;
        if (showLoadingIndicator) {
            textLabel = new TextView(context);
            textLabel.setText("LOADING AD");
            textLabel.setGravity(Gravity.CENTER);
            // The label has the fixed expected height, while the AdView below uses WRAP_CONTENT.
            // Both are stacked in the same FrameLayout, so the label fills the banner area until
            // the ad draws.
            adContainer.addView(textLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adHeightPixels));
        }
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.SMART_BANNER);
        // textLabel is null when showLoadingIndicator is false, so the listener gets either a
        // label or null.
        adView.setAdListener(new AdmobListener(adContainer, textLabel));
        adContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        AdRequest.Builder requestBuilder = new AdRequest.Builder().addTestDevice("19F86461B3C642883EBE578A6EC05ABE").addTestDevice("D656DD16E3618C2CAD54145D77A608B7")
                .addTestDevice("AFE288FC9005AC8BD9013F53F47EB281")
                .addTestDevice("B6A60DC5893D8F4A2C2342D2C600DB8D")
                .addTestDevice("97A4C83B5086E5039D82AC9AA471B02F")
                .addTestDevice("99156DBC07D9B193F2A1C198D43B92BB")
                .addTestDevice("7B6728B5464FE6A90DEF51CF7FDE70AF")
                .addTestDevice("DC9C6715D88C548C04262156B2C820A1")
                .addTestDevice("17EC63AB13F6843E0FA93101B5DBA06D")
                .addTestDevice("C2F92C6868B921FC6F4B95C1107E0BF8")
                .addTestDevice("CAE3372416653877C1ED44FEBD73A785")
                .addTestDevice("B92C9B6CCAE9E67794C8C89980DFBD9D")
                .addTestDevice("DB5E4EAEBEA94CAB0A483680F6797A9C");
        // testDeviceIds is null only when a caller passes an explicit null; an empty array simply
        // adds nothing.
        if (testDeviceIds != null) {
            for (String testDeviceId : testDeviceIds) {
                requestBuilder.addTestDevice(testDeviceId);
            }

        }
        AdRequest adRequest = requestBuilder.build();
        // loadAd runs asynchronously, so the AdView is returned before any ad has loaded.
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * Display Admob AD if not small screen.
     */
    public static AdView setupAdIfNotSmallScreen(Activity activity, int adViewId, String adUnitId, String... testDeviceIds) {
        // The id must name a FrameLayout in the activity's current layout, because the result is
        // passed straight to setupAd.
        FrameLayout adContainer = activity.findViewById(adViewId);
        int screenSizeGroup = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only SMALL returns null; normal, large, xlarge and undefined sizes all go on to setupAd
        // with the loading label.
        if (screenSizeGroup == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return null;
        }
        return setupAd(activity, adUnitId, adContainer, true, testDeviceIds);
    }
}
