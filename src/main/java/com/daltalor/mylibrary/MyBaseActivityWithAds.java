package com.daltalor.mylibrary;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that show a full-screen ad on leaving; a screen sets isShowAds to false in
 * onCreate to go back without one.
 */
public abstract class MyBaseActivityWithAds extends AppCompatActivity {
    public boolean isShowAds = true;

    @Override
    public void onBackPressed() {
        if (!isShowAds) {
            super.onBackPressed();
            return;
        }
        MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {
            @Override
            public void callBack(Object value, int position) {
                MyBaseActivityWithAds.super.onBackPressed();
            }
        });
    }
}
