/*
 * Receives Firebase Cloud Messaging messages and only writes them to the debug log; nothing is
 * stored or shown to the user.
 */
package minevia.quranandmuslim_malay;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // An empty log tag is used for both log lines.
        Log.d("", "From: " + remoteMessage.getFrom());
        // data-only messages carry no notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d("", "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
