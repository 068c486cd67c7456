// Stand-in for an InMobi ad SDK internal (the SDK is not served here): the store that keeps the
// time of the installed-apps report's last run, for the process's lifetime.
package com.inmobi.a;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    public final Store a = new Store();

    public static class Store {
        private static final Map<String, Long> values = new HashMap<>();

        public long b(String key, long defaultValue) {
            synchronized (values) {
                Long value = values.get(key);
                return value == null ? defaultValue : value;
            }
        }

        public void a(String key, long value) {
            synchronized (values) {
                values.put(key, value);
            }
        }
    }
}
