/*
 * Exercises the premium and ad helpers in OtherMuslimAppsActivity: the upgrade reminder, which
 * depends on a use count, the network operator name and premium state; the purchase result path;
 * and the banner setup of both ad helpers. Each UpgradePremiumWrapper init counts one use, and the
 * count carries across wrapper instances, so wrapperAfterUses adds to uses recorded earlier in the
 * same test.
 */
package com.zenvavio.lib.adutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zenvavio.hijri.ad.HijriAdUtil;
import com.zenvavio.lib.adutils.listener.UpgradePremiumListener;
import com.zenvavio.lib.commonpages.activity.OtherMuslimAppsActivity;

import java.time.Duration;

import minevia.quranandmuslim_malay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    OtherMuslimAppsActivity activity;
    /**
     * Counts onPurchased calls from every wrapper a test builds.
     */
    int purchases;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(OtherMuslimAppsActivity.class);
    }

    /**
     * Returns only the last wrapper built, or null when uses is 0; the looper is idled afterwards
     * so work posted by init has run.
     */
    UpgradePremiumWrapper wrapperAfterUses(int uses) {
        UpgradePremiumWrapper wrapper = null;
        for (int i = 0; i < uses; i++) {
            wrapper = new UpgradePremiumWrapper(activity, new UpgradePremiumListener() {
                @Override
                public void onPurchased() {
                    purchases++;
                }
            });
            wrapper.init();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return wrapper;
    }

    void setOperator(String name) {
        // The reminder message includes this operator name.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName(name);
    }

    @Test
    public void notPremiumAndTheReminderShowsOnceAfterSixUsesWithCarrierBilling() {
        assertTrue(PremiumUtil.isNotPremium(activity));
        assertFalse(PremiumUtil.isPremium(activity));
        setOperator("Telkomsel");
        // Five uses are not enough; the next call brings the count to 6 and makes the reminder
        // due.
        assertFalse(wrapperAfterUses(5).shouldShowUpgradeReminder());

        UpgradePremiumWrapper wrapper = wrapperAfterUses(1);
        assertTrue(wrapper.shouldShowUpgradeReminder());
        wrapper.showUpgradeReminder();
        // Advances the paused main looper's clock by one second, running tasks posted with delays
        // up to then, such as the reminder's display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment reminder = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UPGRADE_REMINDER");
        TextView message = reminder.getDialog().findViewById(R.id.reminderMessageTextView);
        assertTrue(message.getText().toString().contains("Telkomsel"));
        // Once shown, the reminder is no longer due for the same wrapper.
        assertFalse(wrapper.shouldShowUpgradeReminder());
        wrapper.destroy();
    }

    @Test
    public void noReminderWithoutCarrierBillingNorAfterAPurchase() {
        // With this operator name the reminder is not due even after six uses.
        setOperator("Maxis");
        UpgradePremiumWrapper wrapper = wrapperAfterUses(6);
        assertFalse(wrapper.shouldShowUpgradeReminder());

        setOperator("XL");
        // A cancelled result leaves the app not premium.
        wrapper.onActivityResult(AdUtil.REMOVE_ADS_REQUEST_CODE, Activity.RESULT_CANCELED, new Intent());
        assertTrue(PremiumUtil.isNotPremium(activity));
        // paid, as only a test may make it
        wrapper.onActivityResult(AdUtil.REMOVE_ADS_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_ads\"}"));
        assertTrue(PremiumUtil.isPremium(activity));
        // Six wrappers were built, but only the one receiving the result reports the purchase.
        assertEquals(1, purchases);
        assertFalse(wrapper.shouldShowUpgradeReminder());
    }

    @Test
    public void bothAdHelpersPlaceABannerBehindALoadingLabel() {
        FrameLayout frame = new FrameLayout(activity);
        // Starts hidden; the check below shows that setupAd makes the frame visible.
        frame.setVisibility(View.GONE);
        AdUtil.setupAd(activity, "lib-unit", frame);
        FrameLayout hijriFrame = new FrameLayout(activity);
        HijriAdUtil.setupAd(activity, "hijri-unit", hijriFrame);

        // Both helpers lay out the same way: a loading label as child 0 and the AdView as child 1.
        for (FrameLayout f : new FrameLayout[]{frame, hijriFrame}) {
            assertEquals(View.VISIBLE, f.getVisibility());
            assertEquals("LOADING AD", ((TextView) f.getChildAt(0)).getText().toString());
        }
        assertEquals("lib-unit", ((AdView) frame.getChildAt(1)).getAdUnitId());
        assertEquals("hijri-unit", ((AdView) hijriFrame.getChildAt(1)).getAdUnitId());
    }
}
