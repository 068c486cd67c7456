/*
 * Builds a smart-banner AdMob view inside a given frame, puts a centred "LOADING AD" label under
 * it as a placeholder, and starts an ad request with a fixed set of test devices. The frame is
 * made visible here, and HijriAdmobListener, attached to the ad view, decides later whether to
 * hide it again if loading fails. The returned AdView belongs to the caller, which must handle
 * null on platforms older than Gingerbread.
 */
package com.zenvavio.hijri.ad;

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

public class HijriAdUtil {

    public static AdView setupAd(Context context, String adId, FrameLayout adFrame) {
        // Below Gingerbread nothing is added and the frame's visibility is left as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) return null;
        adFrame.setVisibility(View.VISIBLE);
        AdView adView = new AdView(context);
        adView.setAdUnitId(adId);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new HijriAdmobListener(adFrame));
        // Density converts dp to pixels: at density 2.0 the placeholder is 50*2+0.5 = 100.5, times
        // 1.5 on a large screen gives 150 px, and 100 px otherwise.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Masks out only the size bits of screenLayout so the comparisons below see small, normal,
        // large or xlarge.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean largeScreen = ((screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                        && screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE));
        // Placeholder height: 50dp, scaled up by 1.5 on large and xlarge screens
        int heightPixels = (int) ((50 * scale + 0.5f) * (largeScreen ? 1.5f : 1.0f));
        TextView loadingText = new TextView(context);
        loadingText.setText("LOADING AD");
        loadingText.setGravity(Gravity.CENTER);
        adFrame.addView(loadingText,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,heightPixels) );
        // Added after the label, so in the FrameLayout the ad draws on top of the placeholder once
        // it has content, while the label stays underneath.
        adFrame.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));

        AdRequest.Builder adRequest = new AdRequest.Builder();


        final String[] testDevices = new String[]{
                "1941764D005A52D5B96CE963C69799C0",
                "D6C06CBA091AD605A419F7C99513E2CB",
                "AF20AB1258036D5198F78FCBA375A58E",
                "B6356008E1EF88641694867BD31A0976",
                "974538E567B11D844B55409B3B0FC20E",
                "997858BB6D3D99EE9AF86622A58B7E27",
                "7B9684006AF2EA38ADE3F03EAD87BDBE",
                "DCC6D476E0701F7724238ED03209A7ED"
        };
        // Each listed identifier is registered so that requests from those devices are served as
        // test ads.
        for (final String testDevice : testDevices) {
            adRequest.addTestDevice(testDevice);
        }

        // Start loading the ad in the background.
        adView.loadAd(adRequest.build());

        return adView;
    }
}
