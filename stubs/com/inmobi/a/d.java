// Stand-in for an InMobi ad SDK internal (the SDK is not served here): one app asked about, by
// package name.
package com.inmobi.a;

public class d {
    public final String a;

    public d(String packageName) {
        this.a = packageName;
    }
}
