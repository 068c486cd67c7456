// Stand-in for the Google Mobile Ads SDK (not served by any registry here): no ad ever loads.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
