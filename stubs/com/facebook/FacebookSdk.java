// Stand-in for the Facebook SDK (not served by any registry here): the login stand-in needs no setup.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
