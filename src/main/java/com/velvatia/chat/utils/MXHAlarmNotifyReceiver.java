/*
 * Posts a notification only for intents whose "type" extra is 1, and ignores any other value,
 * including a missing extra, which reads as 0. The notification goes on ChatService's channel,
 * opens MXHMainActivity when tapped and is dismissed by that tap. Because it always uses
 * NOTIFY_ID, a second alarm replaces the shown notification instead of adding another.
 */
package com.velvatia.chat.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velvatia.chat.service.ChatService;
import com.velvatia.chat.views.activity.MXHMainActivity;

import lib.waktusolat.mxh.R;

/**
 * Fired by InputConfessionActivity's alarm. Type 1: the confession just sent is now old enough to
 * be listed, so the user is told it is published.
 */
public class MXHAlarmNotifyReceiver extends BroadcastReceiver {
    /**
     * 2 stays clear of the other notification ids, since MXHAppUtils.getNotifiId never returns
     * less than 3.
     */
    public static final int NOTIFY_ID = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("type", 0) == 1) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
            // extras on each alarm.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MXHMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChatService.CHANNEL_ID)
                    .setSmallIcon(R.drawable.mxh_ic_chat)
                    .setContentTitle(context.getString(R.string.mxh_confession))
                    .setContentText(context.getString(R.string.mxh_notify_confession_published))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
    }
}
