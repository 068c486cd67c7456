// Stand-in for an InMobi ad SDK internal (the SDK is not served here): its network client. The ad
// network is not rebuilt, so nothing is sent and every response lists no app.
package com.inmobi.a;

public class e {
    public static c a(b_2 request) {
        return new c();
    }
}
