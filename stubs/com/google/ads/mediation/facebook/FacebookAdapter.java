// Stand-in for the AdMob Facebook mediation adapter (not served here): only named as a key for
// network extras; it mediates nothing.
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
