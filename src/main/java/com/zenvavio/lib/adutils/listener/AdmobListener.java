/*
 * Ad listener that hides the placeholder text once an ad arrives. When a load fails, it scans the
 * device hosts file for a line mentioning "admob" and collapses the ad frame only if none is
 * found. The hiding is posted to the main looper so the view change runs on the UI thread,
 * whichever thread delivers the callback.
 */
package com.zenvavio.lib.adutils.listener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class AdmobListener extends AdListener {
    private static final String TAG = "HijriAdUtil::AdListener";

    protected FrameLayout adFrame;
    /**
     * May be null; onAdLoaded checks it before use.
     */
    protected TextView placeholder;

    public AdmobListener(FrameLayout adFrame, TextView placeholder) {
        this.adFrame = adFrame;
        this.placeholder = placeholder;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
        }
        
        Log.d(TAG, "AD RECEIVED");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        //Remove ad space if ad fails to load

        super.onAdFailedToLoad(errorCode);
        boolean usingAdblock = false;

        // an ad blocker is assumed when the hosts file mentions admob
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")))) {
            String strLine = null;
            while ((strLine = br.readLine()) != null) {
                if (strLine.contains("admob")) {
                    usingAdblock = true;
                    break;
                }
            }
        } catch (Exception e) {}

        if (usingAdblock) {
            Log.d(TAG, "THERE IS AD BLOCKER");
        } else {
            Log.d(TAG, "NO AD BLOCKER DETECTED");
        }

        if (!usingAdblock) {
            // Posting through the main looper keeps the visibility change on the UI thread.
            new Handler(Looper.getMainLooper()).post(new HideAdFrameRunnable());
        }
    }

    class HideAdFrameRunnable implements Runnable {
        @Override
        public void run() {
            // adFrame is used without a null check, so the constructor must receive a real frame.
            adFrame.setVisibility(View.GONE);
        }
    }
}
