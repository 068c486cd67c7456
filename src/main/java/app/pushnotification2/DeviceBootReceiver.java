/*
 * Runs MyGlobal.khoitao with the receiving context for every broadcast it gets, whatever the
 * intent, and does nothing else.
 */
package app.pushnotification2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lorrilor.MyGlobal;

public class DeviceBootReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            MyGlobal.khoitao(context);
        }
    }
