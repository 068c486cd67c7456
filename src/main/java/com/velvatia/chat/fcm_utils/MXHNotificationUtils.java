package com.velvatia.chat.fcm_utils;

import android.app.NotificationManager;
import android.content.Context;

public class MXHNotificationUtils {

    /**
     * Removes the chat, like and comment notifications already shown.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
