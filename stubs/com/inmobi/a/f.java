// Stand-in for an InMobi ad SDK internal (the SDK is not served here): the report of the apps
// that are not installed, sent after a request.
package com.inmobi.a;

import java.util.List;
import java.util.Map;

public class f extends b_2 {
    public final List e;
    public final c f;

    public f(String url, int retries, int retryInterval, Map<String, String> uidMap, List notInstalled, c response) {
        super(url, retries, retryInterval, uidMap);
        this.e = notInstalled;
        this.f = response;
    }
}
