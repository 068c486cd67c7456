/*
 * Receives the delete intent that DenGiohenReceiver attaches to clip-playing notifications, and
 * stops and releases the shared MediaPlayer, so the clip ends when the user dismisses the
 * notification.
 */
package app.pushnotification2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationDismissedReceiver extends BroadcastReceiver
{
    public NotificationDismissedReceiver()
    {
    }

    @Override
    public void onReceive(Context context , Intent intent) {
        Bundle extras = intent.getExtras();
        int id = extras.getInt("com.my.app.notificationId");
        //code to run when notification dismissed
        DenGiohenReceiver.stopMediaPlayer();
    }

}
