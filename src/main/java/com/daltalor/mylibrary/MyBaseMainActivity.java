/*
 * Base main activity that, on destroy, stops all ad timers and releases interstitials through
 * MyAdmobController before the superclass teardown.
 */
package com.daltalor.mylibrary;

import android.os.Bundle;

public abstract class MyBaseMainActivity extends MyBaseActivityWithAds {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onDestroy() {

        MyAdmobController.releaseQC_Callbacks();
        super.onDestroy();

    }
}
