/*
 * Shows full-screen and banner ads from either AdMob or the Facebook Audience Network, with
 * isUseAdmob choosing between them. setTypeQuangCao reads that choice and the package-specific
 * Facebook ids, so it should run before XulyQCFull, which builds the interstitials, starts loading
 * and starts rQuangcao. The rQuangcao loop sets flagQC back to 1 every TIME_GIANCACH_QC, and
 * showAdsFullBeforeDoAction shows an interstitial only while flagQC is 1. After an ad closes,
 * showAdsFullBeforeDoAction clears the flag and restarts the timer. All state is static and shared
 * through one Handler; RCheckNetworkLoadQcFull polls it every 4 s to reload when the network
 * returns, and releaseQC_Callbacks clears every pending runnable.
 */
package com.daltalor.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.inmobi.InMobiAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyAdmobController {
    /**
     * Preference key for the AdMob-or-Facebook choice; a missing entry reads as true, meaning
     * AdMob.
     */
    public static String KEY_QUANGCAO = "key_qc";
    /**
     * Minimum gap between interstitials: 2 * 60 * 1000 = 120000 ms.
     */
    static final int TIME_GIANCACH_QC = 2 * 60 * 1000;
    public static boolean isUseAdmob = true;
    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, so every
     * runnable posted here runs on that thread.
     */
    public static Handler handler = new Handler();
    private static InterstitialAd mFbInterstitialAd;
    private static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * 1 lets an interstitial show; it becomes 0 when one closes and returns to 1 when rQuangcao
     * next runs.
     */
    private static int flagQC = 1;
    /**
     * Connectivity seen at the previous poll; it starts false, so the first poll that finds a
     * network triggers a load.
     */
    static boolean lastNetworkAvailable;
    static RCheckNetworkLoadQcFull rCheckNetworkLoadQcFull;
    /**
     * Placeholders that setTypeQuangCao replaces for known packages; other packages keep these
     * values.
     */
    private static String FB_BANNER_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    private static String FB_MANHINH_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Must run before XulyQCFull and HienThiQCBanner, because they read isUseAdmob and the
     * Facebook ids set here.
     */
    public static void setTypeQuangCao(Context ctx) {
        isUseAdmob = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(KEY_QUANGCAO, true);
        String packageName = ctx.getPackageName();
        // This is a substring match, so a package such as example.quranapp_malay.debug still gets
        // the APP1 Facebook ids; the AdMob id helpers below use exact equals instead.
        if (packageName.contains("example.quranapp_malay")) {
            FB_BANNER_ID = "YOUR_FB_BANNER_PLACEMENT_ID_APP1";
            FB_MANHINH_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_APP1";
        }

        else if (packageName.contains("example.prayerapp_indo")) {
            FB_BANNER_ID = "YOUR_FB_BANNER_PLACEMENT_ID_APP2";
            FB_MANHINH_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_APP2";
        }  else if (packageName.contains("example.prayerapp_malay")) {
            FB_BANNER_ID = "YOUR_FB_BANNER_PLACEMENT_ID_APP3";
            FB_MANHINH_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_APP3";
        }

        // Both SDKs are initialized whichever network is selected, since the banner falls back to
        // the other network.
        AudienceNetworkAds.initialize(ctx);
        AppLovinSdk.initializeSdk(ctx);
    }

    /**
     * Each call posts the runnable again and starts another 4 s loop; the runnable is built once
     * and keeps the application context of the first Activity passed.
     */
    public static void listenNetworkChangeToRequestAdsFull(Activity activity) {
        if (handler == null) {
            handler = new Handler();
        }
        if (rCheckNetworkLoadQcFull == null) rCheckNetworkLoadQcFull = new RCheckNetworkLoadQcFull(activity.getApplicationContext());
        handler.post(rCheckNetworkLoadQcFull);
    }

    /**
     * The AdMob interstitial is created only once, but the Facebook one is rebuilt on every call
     * from the current FB_MANHINH_ID. Each call also posts rQuangcao immediately, which sets
     * flagQC to 1 and starts another repeating chain.
     */
    public static void XulyQCFull(final Activity activity) {
        if (mInterstitialAd == null) mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        String mAdsId = mInterstitialAd.getAdUnitId();
        // The unit id is set only while empty, so later calls reuse the first id even if
        // isUseAdmob has changed since.
        if (mAdsId == null || mAdsId.equals("")) {
            if (isUseAdmob) mInterstitialAd.setAdUnitId(getManhinhAdsId(activity));
            else mInterstitialAd.setAdUnitId("11");
        }

        // Set an AdListener for the InterstitialAd.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        mFbInterstitialAd = new InterstitialAd(activity, FB_MANHINH_ID);
        requestNewInterstitial();
        handler.post(rQuangcao);
    }

    /**
     * Loads only the network chosen by isUseAdmob, and only when that ad is not already loaded.
     * Null instances are skipped, so a call before XulyQCFull does nothing. Exceptions from the
     * Facebook load are swallowed.
     */
    public static void requestNewInterstitial() {
        // Requests new interstitial ad
        AdRequest adRequest = getAdRequest();
        // Begin loading your interstitial
        if (isUseAdmob) {
            if (mInterstitialAd != null)
                if (!mInterstitialAd.isLoaded()) mInterstitialAd.loadAd(adRequest);
        } else {
            try {
                if (mFbInterstitialAd != null) {
                    if (!mFbInterstitialAd.isAdLoaded()) mFbInterstitialAd.loadAd();
                }

            }
            catch (final Exception e) {
            }

        }
    }

    /**
     * The same empty Bundle is registered as network extras for all three mediation adapters, and
     * each call builds a new request.
     */
    protected static AdRequest getAdRequest() {
        // Request for Ads
        Bundle bundle = new Bundle();
        AdRequest.Builder builder = new AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter.class, bundle)
                .addNetworkExtrasBundle(InMobiAdapter.class, bundle)
                .addNetworkExtrasBundle(ApplovinAdapter.class, bundle);

        AdRequest adRequest = builder.build();
        return adRequest;
    }

    /**
     * Every early exit still calls the callback, so the caller's action runs whether or not an ad
     * appears. Trace: if flagQC is 1 and an AdMob ad is loaded, the ad shows; on close flagQC
     * becomes 0 and a 120000 ms timer starts. A second call within those two minutes goes straight
     * to the final else, and one after that can show again.
     */
    public static void showAdsFullBeforeDoAction(Activity activity, final Idelegate callback) {
        if (MyIAPUtils.localCheckIsPurchase(activity)){
            callback.callBack(0,0);
            return;
        }
        // Both are null until XulyQCFull has run.
        if (mInterstitialAd == null && mFbInterstitialAd == null){
            callback.callBack(0,0);
            return;
        }

        if (flagQC == 1)
        {
            // show Admob
            if(isUseAdmob){
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    // Call the listener when the InterstitialAd is closed.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            // when admob close --> set flag = 0, reset timer = Time;
                            flagQC = 0;
                            // The pending rQuangcao is removed first so the full interval counts
                            // from this close; otherwise an earlier scheduled run could set flagQC
                            // back to 1 almost at once.
                            handler.removeCallbacks(rQuangcao);
                            handler.postDelayed(rQuangcao, TIME_GIANCACH_QC);

                            callback.callBack(0,0);
                        }
                    });
                    try {
                        // If show() throws, the callback runs directly and flagQC stays 1, so the
                        // next call may try again.
                        mInterstitialAd.show();
                    } catch (Exception e) {
                        callback.callBack(0, 0);
                    }
                } else {
                    // no qc to show, skip
                    callback.callBack(0,0);
                    // The load starts after the callback, so a fresh ad can be ready for the next
                    // call.
                    requestNewInterstitial();
                }
            }
            // show FB
            else {
                // In the Facebook branch the callback runs before the reload and timer reset,
                // which is the reverse of the AdMob close handler.
                if (mFbInterstitialAd.isAdLoaded()) {
                    mFbInterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override public void onInterstitialDisplayed(Ad ad) {
                        }
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            callback.callBack(0,0);
                            requestNewInterstitial();
                            // when FB close --> set flag = 0, reset timer = Time;
                            flagQC = 0;
                            handler.removeCallbacks(rQuangcao);
                            handler.postDelayed(rQuangcao, TIME_GIANCACH_QC);
                        }
                        @Override public void onError(Ad ad, AdError adError) {
                        }
                        @Override public void onAdLoaded(Ad ad) {
                        }
                        @Override public void onAdClicked(Ad ad) {
                        }
                        @Override public void onLoggingImpression(Ad ad) {
                        }
                    });

                    try {
                        mFbInterstitialAd.show();
                    } catch (Exception e) {
                        callback.callBack(0, 0);
                    }
                } else {
                    // no qc to show, skip
                    callback.callBack(0,0);
                    requestNewInterstitial();
                }
            }
        }
        else {
            // no qc to show, skip
            callback.callBack(0,0);
            // flagQC is 0 here, meaning the last close was less than TIME_GIANCACH_QC ago.
            requestNewInterstitial();
        }
    }

    /**
     * The activity layout must contain R.id.adView_container. The network chosen by isUseAdmob
     * loads first, and a failure swaps in the other network: AdMob failure leads to a Facebook
     * banner, and Facebook error leads to an AdMob banner. For purchasers, only the new,
     * unattached view is hidden, so the container keeps whatever it already holds.
     */
    public static void HienThiQCBanner(final Activity ctx) {
        final AdView mAdViewBanner = new AdView(ctx);

        if (MyIAPUtils.localCheckIsPurchase(ctx)) {
            mAdViewBanner.setVisibility(View.GONE);
            return;
        }
        String mAdsId = mAdViewBanner.getAdUnitId();
        if (mAdsId == null || mAdsId.equals("")) {
            String idBanner = getBannerAdsId(ctx);
            mAdViewBanner.setAdSize(AdSize.SMART_BANNER);
            mAdViewBanner.setAdUnitId(idBanner);
        }

        final RelativeLayout adViewContainer = ctx.findViewById(R.id.adView_container);
        if (isUseAdmob) {
            // Clearing the container first keeps repeated calls from stacking banners.
            adViewContainer.removeAllViews();
            try{
                adViewContainer.addView(mAdViewBanner);
            }catch (Exception ex){

            }
            AdRequest adRequestBanner = getAdRequest();
            mAdViewBanner.loadAd(adRequestBanner);
            mAdViewBanner.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    // The failed AdMob view is removed before the Facebook banner takes its place.
                    adViewContainer.removeAllViews();
                    final com.facebook.ads.AdView adViewFB = new com.facebook.ads.AdView(ctx, FB_BANNER_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    adViewContainer.addView(adViewFB);

                    adViewFB.loadAd();
                }
            });
        } else {
            adViewContainer.removeAllViews();
            final com.facebook.ads.AdView adViewFB = new com.facebook.ads.AdView(ctx, FB_BANNER_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            try{
                adViewContainer.addView(adViewFB);
            }catch (Exception ex){

            }


            // Only this branch reacts to a Facebook error, by swapping in the AdMob banner.
            adViewFB.setAdListener(new com.facebook.ads.AdListener() {
                @Override public void onError(Ad ad, AdError adError) {
                    adViewFB.setVisibility(View.GONE);

                    adViewContainer.removeAllViews();
                    // mAdViewBanner was never attached in this branch, so this is its first
                    // parent.
                    adViewContainer.addView(mAdViewBanner);

                    AdRequest adRequestBanner = getAdRequest();
                    mAdViewBanner.loadAd(adRequestBanner);
                }

                @Override public void onAdLoaded(Ad ad) {
                }
                @Override public void onAdClicked(Ad ad) {
                }
                @Override public void onLoggingImpression(Ad ad) {
                }
            });

            adViewFB.loadAd();
        }
    }

    /**
     * Reloads an interstitial only when connectivity changes from absent to present. Trace:
     * previous false and now true requests a load; previous true and now true does nothing. It
     * reposts itself every 4000 ms until the handler queue is cleared.
     */
    static class RCheckNetworkLoadQcFull implements Runnable {
        Context context;
        public RCheckNetworkLoadQcFull(Context context) {
            this.context = context;
        }
        @Override
        public void run() {
            if (lastNetworkAvailable == false) {
                if(CheckInternet.isNetworkAvailable(context)){
                    /** New network available --> request an ad right away */
                    requestNewInterstitial();
                }
            }

            if (CheckInternet.isNetworkAvailable(context)) lastNetworkAvailable = true;
            else lastNetworkAvailable = false;

            // This self-repost keeps the poll alive; releaseQC_Callbacks stops it by clearing the
            // handler.
            handler.postDelayed(this, 4000);
        }
    }
    /**
     * Uses an exact package-name match, and any other package gets the default banner unit.
     */
    private static String getBannerAdsId(final Context context) {
        String idAds = "";
        String packageName = context.getPackageName();
        if (packageName.equals("example.quranapp_malay")) {
            idAds = "ca-app-pub-0000000000000000/YOUR_BANNER_UNIT_APP1";
        } else if (packageName.equals("example.prayerapp_indo")) {
            idAds = "ca-app-pub-0000000000000000/YOUR_BANNER_UNIT_APP2";
        } else if (packageName.equals("example.prayerapp_malay")) {
            idAds = "ca-app-pub-0000000000000000/YOUR_BANNER_UNIT_APP3";
        } else {
            idAds = "ca-app-pub-0000000000000000/YOUR_BANNER_UNIT";
        }
        return idAds;
    }

    /**
     * Same exact-match table as getBannerAdsId, but for interstitial units.
     */
    private static String getManhinhAdsId(Context context) {
        String idAds = "";
        String packageName = context.getPackageName();
        if (packageName.equals("example.quranapp_malay")) {
            idAds = "ca-app-pub-0000000000000000/YOUR_INTERSTITIAL_UNIT_APP1";
        } else if (packageName.equals("example.prayerapp_indo")) {
            idAds = "ca-app-pub-0000000000000000/YOUR_INTERSTITIAL_UNIT_APP2";
        } else if (packageName.equals("example.prayerapp_malay")) {
            idAds = "ca-app-pub-0000000000000000/YOUR_INTERSTITIAL_UNIT_APP3";
        } else {
            idAds = "ca-app-pub-0000000000000000/YOUR_INTERSTITIAL_UNIT";
        }
        return idAds;
    }

    /**
     * Re-enables interstitials and reschedules itself, so once started it sets flagQC to 1 every
     * 120000 ms unless a close restarts the timer.
     */
    static public Runnable rQuangcao = new Runnable() {
        @Override
        public void run() {
            flagQC = 1;
            handler.postDelayed(rQuangcao, TIME_GIANCACH_QC);
        }
    };




    /**
     * Clearing with a null token drops every pending runnable on the shared handler, which stops
     * both the rQuangcao and network-poll loops. The Facebook ad is destroyed but its reference is
     * kept, while the AdMob reference is dropped so the next XulyQCFull builds a new one. The flag
     * reset lets the next session show an ad right away.
     */
    public static void releaseQC_Callbacks(){
        // callbacks
        if (handler != null) handler.removeCallbacksAndMessages(null);
        try{
            if (mFbInterstitialAd != null) mFbInterstitialAd.destroy();
        }catch (Exception ex){
        }
        try{
            if (mInterstitialAd != null) mInterstitialAd = null;
        }catch (Exception ex){
        }
        flagQC = 1;
    }

}
