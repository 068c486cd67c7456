// Stand-in for an InMobi ad SDK internal (the SDK is not served here): a network request.
package com.inmobi.a;

import java.util.Map;

public class b_2 {
    public final String a;
    public final int b, c;
    public final Map<String, String> d;
    /** Connect and read timeouts in milliseconds. */
    public int r, s;
    public boolean v;

    public b_2(String url, int retries, int retryInterval, Map<String, String> uidMap) {
        this.a = url;
        this.b = retries;
        this.c = retryInterval;
        this.d = uidMap;
    }
}
