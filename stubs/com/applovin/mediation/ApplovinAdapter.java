// Stand-in for the AdMob AppLovin mediation adapter (not served here): only named as a key for
// network extras; it mediates nothing.
package com.applovin.mediation;

public class ApplovinAdapter {
}
