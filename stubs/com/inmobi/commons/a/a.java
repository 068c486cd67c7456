// Stand-in for an InMobi ad SDK internal (the SDK is not served here): holds the application
// context that the SDK's classes read.
package com.inmobi.commons.a;

import android.content.Context;

public class a {
    private static Context context;

    public static void a(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context b() {
        return context;
    }
}
