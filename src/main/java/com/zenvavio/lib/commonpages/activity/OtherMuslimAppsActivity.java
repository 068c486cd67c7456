/*
 * Shows a fixed layout with a title from a string resource; all other behaviour lives in whatever
 * that layout contains.
 */
package com.zenvavio.lib.commonpages.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import minevia.quranandmuslim_malay.R;

public class OtherMuslimAppsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_pages_muslim_apps_activity);
        setTitle(R.string.other_muslim_apps);
    }

}
