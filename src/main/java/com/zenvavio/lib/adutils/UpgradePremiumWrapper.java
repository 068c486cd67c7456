/*
 * Counts app usages, binds the in-app billing service, and shows a one-time premium upgrade
 * reminder dialog when its conditions hold. The constructor reads the stored usage count, init
 * binds the service and persists the incremented count, and destroy unbinds it.
 * showUpgradeReminder posts ShowReminderRunnable after one second, and that runnable marks the
 * reminder as shown before displaying the dialog. onActivityResult reads the remove-ads purchase
 * result and, for the premium SKU, stores PREMIUM_PURCHASED_STATUS and notifies the listener.
 */
package com.zenvavio.lib.adutils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zenvavio.lib.adutils.fragment.UpgradePremiumReminderDialog;
import com.zenvavio.lib.adutils.listener.UpgradePremiumListener;
import com.zenvavio.lib.adutils.model.NetworkOperator;

import java.io.Serializable;

import minevia.quranandmuslim_malay.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wrapper that provide premium upgrade utilities.
 */
public class UpgradePremiumWrapper implements Serializable {


    private static final String REMINDER_HAS_SHOWN_PREF_KEY = "HAS_DIALOG_SHOWN";
    /**
     * The stored count is read in the constructor and incremented in init. The reminder first
     * qualifies on the init call that raises it from 5 to 6.
     */
    private static final int SHOW_REMINDER_USAGE_COUNT = 6;
    private static final String USAGE_COUNT_PREF_KEY = "USING_COUNT";
    private ServiceConnection inAppBillingServiceConnection;
    private boolean serviceConnected;

    private String developerPayload = "kdlk";
    private AppCompatActivity activity;
    private SharedPreferences preferences;
    private int usageCount;
    private String premiumSku;
    private UpgradePremiumListener upgradePremiumListener;

    public UpgradePremiumWrapper(AppCompatActivity activity, UpgradePremiumListener upgradePremiumListener) {
        this.activity = activity;
        this.upgradePremiumListener = upgradePremiumListener;
        this.premiumSku = activity.getString(R.string.remove_ads_sku);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The count is read once here; later changes go through init, which updates both this
        // field and the stored value.
        usageCount = preferences.getInt(USAGE_COUNT_PREF_KEY, 0);
    }

    /**
     * Binds the billing service and counts this usage.
     */
    public void init() {
        inAppBillingServiceConnection = new BillingServiceConnection();
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The intent names the package explicitly, because recent Android versions reject binding
        // a service from an implicit intent.
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, inAppBillingServiceConnection, AppCompatActivity.BIND_AUTO_CREATE);
        // The usage is counted whether or not bindService succeeds.
        usageCount++;
        preferences.edit().putInt(USAGE_COUNT_PREF_KEY, usageCount).apply();
    }

    /**
     * Unbinds the billing service.
     */
    public void destroy() {
        // A null connection means init never ran, so destroy does nothing.
        if (inAppBillingServiceConnection != null) {
            activity.unbindService(inAppBillingServiceConnection);
        }
    }

    public void showUpgradeTransaction() {

    }

    /**
     * Display upgrade premium item reminder dialog if it's possible to do so.
     */
    public void showUpgradeReminder() {
        if (shouldShowUpgradeReminder()) {
            // Skips posting when the activity is finishing, because the dialog would be shown
            // through that activity's fragment manager.
            if (activity.isFinishing()) {
                return;
            }
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new ShowReminderRunnable(), 1000);
        }
    }

    public boolean shouldShowUpgradeReminder() {
        NetworkOperator operator = new NetworkOperator(activity);
        // All four conditions must hold: not premium, at least six usages, reminder never shown,
        // and carrier billing reported by NetworkOperator.
        return !PremiumUtil.isPremium(activity) && usageCount >= SHOW_REMINDER_USAGE_COUNT && !preferences.getBoolean(REMINDER_HAS_SHOWN_PREF_KEY, false) && operator.isHasCarrierBilling();
    }

    /**
     * Handles the result of the remove ads purchase.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Other request codes are ignored, so the host activity can forward every result here.
        if (requestCode == AdUtil.REMOVE_ADS_REQUEST_CODE) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // A non-OK response leaves the stored premium status unchanged.
            if (responseCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    // Only a productId equal to the remove-ads SKU marks the user as premium.
                    if (sku.equals(premiumSku)) {
                        preferences.edit().putInt(activity.getString(R.string.remove_ads_status_pref_key), AdUtil.PREMIUM_PURCHASED_STATUS).apply();
                        upgradePremiumListener.onPurchased();
                        Toast.makeText(activity, activity.getString(R.string.transaction_success_message), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                }

            }
        }

    }

    /**
     * Thread for checking an earlier remove ads purchase; its run does nothing.
     */
    public class CheckRemoveAdsPurchaseThread extends Thread {

        @Override
        public void run() {
        }

        class MarkPremiumRunnable implements Runnable {

            @Override
            public void run() {
                // Writes the same purchased status as onActivityResult and notifies the same
                // listener, through the outer wrapper's preferences and activity.
                preferences.edit().putInt(activity.getString(R.string.remove_ads_status_pref_key), AdUtil.PREMIUM_PURCHASED_STATUS).apply();
                upgradePremiumListener.onPurchased();
            }
        }
    }


    /**
     * Shows the upgrade reminder dialog; posted with a delay.
     */
    class ShowReminderRunnable implements Runnable {

        @Override
        public void run() {
            Bundle args = new Bundle();
            // The dialog gets a new NetworkOperator through its arguments, built when the runnable
            // runs rather than when it is posted.
            args.putSerializable("network_operator", new NetworkOperator(activity));
            // The flag is saved before the dialog is shown, so shouldShowUpgradeReminder returns
            // false from now on even if the dialog is dismissed at once.
            preferences.edit().putBoolean(REMINDER_HAS_SHOWN_PREF_KEY, true).apply();
            UpgradePremiumReminderDialog d = new UpgradePremiumReminderDialog();
            // The dialog keeps a reference to this wrapper, which holds the activity and listener.
            d.setUpgradePremiumWrapper(UpgradePremiumWrapper.this);
            d.setArguments(args);
            d.show(activity.getSupportFragmentManager(), "UPGRADE_REMINDER");
        }
    }

    class BillingServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceConnected = true;
            // A CheckRemoveAdsPurchaseThread starts on each connect, including any reconnect after
            // a disconnect.
            new CheckRemoveAdsPurchaseThread().start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; the connection object stays set, so destroy will still
            // call unbindService.
            serviceConnected = false;
        }
    }
}
