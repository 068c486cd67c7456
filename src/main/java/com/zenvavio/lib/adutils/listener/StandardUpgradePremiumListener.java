/*
 * After a purchase, rebuilds the activity's options menu so its items reflect the new state, and
 * hides the ad frame if one was given.
 */
package com.zenvavio.lib.adutils.listener;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class StandardUpgradePremiumListener implements UpgradePremiumListener {
    private AppCompatActivity actionBarActivity;
    private View adFrame;

    public StandardUpgradePremiumListener(AppCompatActivity actionBarActivity, View adFrame) {
        this.actionBarActivity = actionBarActivity;
        this.adFrame = adFrame;
    }

    @Override
    public void onPurchased() {
        // Makes the activity create and prepare its options menu again.
        actionBarActivity.invalidateOptionsMenu();
        if (adFrame != null) {
            adFrame.setVisibility(View.GONE);
        }
    }
}
