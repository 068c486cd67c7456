// Stand-in for an InMobi ad SDK internal (the SDK is not served here): the user-id parameters
// sent with each request; this stand-in sends none.
package com.inmobi.a;

import java.util.HashMap;
import java.util.Map;

public class o {
    private static final o instance = new o();

    public static o a() {
        return instance;
    }

    public Map<String, String> d() {
        return new HashMap<>();
    }
}
