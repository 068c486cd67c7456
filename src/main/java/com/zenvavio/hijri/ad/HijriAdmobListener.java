/*
 * Reacts to AdMob load results for one ad frame: success is only logged, while a failure triggers
 * a scan of the device hosts file for any line mentioning "admob". If such a line is found the
 * frame is left visible; otherwise the frame is hidden on the main thread.
 */
package com.zenvavio.hijri.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class HijriAdmobListener extends AdListener {

    protected FrameLayout adFrame;

    public HijriAdmobListener(FrameLayout adFrame){
        this.adFrame = adFrame;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.d("kamusku", "AD RECEIVED");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        boolean isAdBlockerDetected = false;
        String line = null;
        // Any open or read failure lands in the catch and leaves the flag false, so the frame is
        // then hidden.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")))) {

            while((line = bufferedReader.readLine()) != null) {
                if (line.contains("admob")) {
                    isAdBlockerDetected = true;
                    break;
                }
            }
        }catch (Exception err) {
            // hosts file not readable: treat as no ad blocker
        }
        if (isAdBlockerDetected) {
            Log.d("kamusku", "THERE IS AD BLOCKER");
        } else {
            Log.d("kamusku", "NO AD BLOCKER DETECTED");
        }

        // Posting through a main-looper Handler makes the visibility change run on the UI thread.
        if (!isAdBlockerDetected) new Handler(Looper.getMainLooper()).post(new HideAdFrameRunnable());
    }

    class HideAdFrameRunnable implements Runnable{

        @Override
        public void run() {
            adFrame.setVisibility(View.GONE);
        }
    }

}
