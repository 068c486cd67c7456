/*
 * Restarts ChatService on any broadcast it receives, passing the saved user as the user extra that
 * getUser reads first; with no saved user it starts without extras and the service does its own
 * lookup.
 */
package com.velvatia.chat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAppUtils;

public class RestartServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "RestartServiceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, ChatService.class);
        MXHUser user = MXHAppUtils.getUser(context);
        if (user != null) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            serviceIntent.putExtras(bundle);
        }
        MXHAppUtils.startService(context,serviceIntent);
    }
}
