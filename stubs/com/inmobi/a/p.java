// Stand-in for an InMobi ad SDK internal (the SDK is not served here): the installed-apps
// report's configuration, as com.inmobi.a.g reads it.
package com.inmobi.a;

public class p {
    public static class a {
        /** Url of the request, url of the report. */
        public String b, c;
        /** Seconds between two runs. */
        public long d;
        /** Retries and seconds between retries. */
        public int e, f;
        /** Timeout in seconds. */
        public int g;
        public boolean h;
    }
}
