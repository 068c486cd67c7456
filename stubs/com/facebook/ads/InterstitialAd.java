// Stand-in for Facebook Audience Network (not served by any registry here): an interstitial that
// never loads, so isAdLoaded() stays false and show() does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public void loadAd() {
    }

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
    }
}
