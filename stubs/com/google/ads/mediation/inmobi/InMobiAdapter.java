// Stand-in for the AdMob InMobi mediation adapter (not served here): only named as a key for
// network extras; it mediates nothing.
package com.google.ads.mediation.inmobi;

public class InMobiAdapter {
}
