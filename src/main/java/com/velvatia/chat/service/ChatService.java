/*
 * Keeps Realtime Database listeners running in a service and turns database events into
 * notifications for the signed-in user. A start resolves the user from the intent or saved state,
 * attaches one listener under the user's messages node and, after a delay, like and comment
 * listeners under each of the user's confession nodes. Changed unread messages go through
 * showNotification, keyed by the message's notification id; new likes and comments go through
 * showOnlyMessNotification under id 0. Both post first and post again once Picasso delivers the
 * avatar. onDestroy detaches what was attached, and onTaskRemoved marks the user offline.
 */
package com.velvatia.chat.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.velvatia.chat.MXHAppConfig;
import com.velvatia.chat.models.ChatHistory;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.chat.views.activity.ChatActivity;
import com.velvatia.chat.views.activity.MXHMainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import lib.waktusolat.mxh.R;

/**
 * On Android O and later it runs in the foreground from onCreate, so onStartCommand may be called
 * many times on one instance; the fields below keep state across those calls.
 */
public class ChatService extends Service {
    private final String TAG = ChatService.class.getSimpleName();

    /**
     * Used for the foreground notification and for every message, like and comment notification;
     * on Android O and later the channel's default importance, not the builders' priority, decides
     * how they alert.
     */
    public static final String CHANNEL_ID = "MY_CH";
    /**
     * Assigned only in getUser, and only while still null; the listener callbacks, onDestroy and
     * hasUser all read it.
     */
    private MXHUser user;
    private ChildEventListener childEventListener;
    /**
     * Also tells onDestroy whether there is a messages listener to remove.
     */
    boolean messagesListenerAttached = false;
    public ChatService() {
        // Watches the children of messages/<userId>; only changes to an existing child raise a
        // notification, while additions are ignored.
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null) {
                    // A child whose readed flag is true has already been seen, so it stays silent.
                    if ((boolean) dataSnapshot.child("readed").getValue()) {
                        return;
                    }
                    ChatHistory chatHistory = dataSnapshot.getValue(ChatHistory.class);
                    // The signed-in user's id goes in as from, which becomes the my_id extra of
                    // the notification's chat intent.
                    showNotification(user.getUserId(), chatHistory);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate:");
        // Android O and later need the channel before any notification is posted; id 1 holds the
        // blank foreground notification. Below O the service is started without a foreground
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Running Service", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("").build();
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // TextUtils.isEmpty covers both this empty default for a null intent and a null action.
        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }
        if (!TextUtils.isEmpty(action)) {
            // offline marks the user offline on the server and then falls through, so the
            // listeners are still attached if they are not yet.
            if (action.equals("offline")) {
                if (user != null) {
                    MXHServerUtil.updateUserStatus(user.getUserId(), false);
                }
            }else if (action.equals("topic_notify") && user != null) {
                // With a user already known, topic_notify re-reads the saved confession ids and
                // re-attaches only the like and comment listeners, skipping getUser.
                setListenerUserTopicNotifications();
                return hasUser() ? START_STICKY : START_REDELIVER_INTENT;
            }
        }
        Log.e(TAG, "onStartCommand: ");
        // messagesListenerAttached becomes true only once the messages listener is attached, so
        // repeated starts never add it twice.
        if (!messagesListenerAttached) {
            getUser(intent);
        }
        // START_STICKY restarts a killed service with a null intent, which is enough once user is
        // known; without a user, START_REDELIVER_INTENT gets the last intent back so its user
        // extra can be read again.
        return hasUser() ? START_STICKY : START_REDELIVER_INTENT;
    }

    private ChildEventListener userLikeChildEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            Log.e("OnChildLikeAdded", dataSnapshot.toString());
            // Skip the existing children delivered right after the listener is attached
            if (System.currentTimeMillis() - topicListenersAttachedAt > TIME_CHECK_FIRST_TIME_ATTACHED_NOTIFY) {
                showOnlyMessNotification(getString(R.string.mxh_notify_someone_like));
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    private ChildEventListener userCommentChildEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            Log.e("OnChildCommentAdded", dataSnapshot.toString());
            if (System.currentTimeMillis() - topicListenersAttachedAt >  TIME_CHECK_FIRST_TIME_ATTACHED_NOTIFY) {
                showOnlyMessNotification(getString(R.string.mxh_notify_someone_comment));
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    /**
     * Time of the latest setListenerUserTopicNotifications call, taken before its 2 s delay.
     */
    private long topicListenersAttachedAt;
    /**
     * Window after that time in which additions count as the initial load: the attach runs at
     * 2,000 ms, so a comment reported at 10,000 ms is dropped and one at 16,000 ms is notified.
     * Real likes or comments inside the window are dropped as well.
     */
    final long TIME_CHECK_FIRST_TIME_ATTACHED_NOTIFY = 15_000;
    /**
     * The confession ids the topic listeners go on, and the handler of their delayed attach; both
     * for onDestroy.
     */
    private ArrayList<String> topicConfessionIds = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * The avatar loads of the shown notifications, by notification id: Picasso holds a target only
     * weakly, so each is kept here until the next notification under the same id.
     */
    private final SparseArray<Target> avatarTargets = new SparseArray<>();

    private void setListenerUserTopicNotifications() {
        // Read from MXHAppUtils.getUser rather than the user field; an empty list leaves
        // listeners, timestamp and topicConfessionIds as they were.
        final ArrayList<String> userConfessionIds = MXHAppUtils.getUser(getApplicationContext()).getArrayListConfessionIds();
        if (userConfessionIds.size() > 0) {
            // Removing first from each id means a repeat call on the same ids ends with one
            // listener per path, not two.
            for (String userConfessionId : userConfessionIds) {
                FirebaseDatabase.getInstance().getReference("confession")
                        .child(userConfessionId)
                        .child("userLike").removeEventListener(userLikeChildEventListener);
                FirebaseDatabase.getInstance().getReference("confession")
                        .child(userConfessionId)
                        .child("comments").removeEventListener(userCommentChildEventListener);
            }
            topicListenersAttachedAt = System.currentTimeMillis();
            topicConfessionIds = userConfessionIds;
            // The attach waits 2,000 ms; onDestroy cancels it through handler if it is still
            // pending.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (String userConfessionId : userConfessionIds) {
                        FirebaseDatabase.getInstance().getReference("confession")
                                .child(userConfessionId)
                                .child("userLike").addChildEventListener(userLikeChildEventListener);
                        FirebaseDatabase.getInstance().getReference("confession")
                                .child(userConfessionId)
                                .child("comments").addChildEventListener(userCommentChildEventListener);
                    }
                }
            }, 2000);
        }
    }

    private boolean hasUser() {
        return user != null;
    }

    public void showNotification(String from, ChatHistory chatHistory) {
        Log.e(TAG, "showNotification: ");
        // Final because the avatar callback builds from the same builder again.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        final RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.mxh_notification_layout);
        // Only text and sticker types set the message line; any other type leaves it as the layout
        // has it.
        switch (chatHistory.getMssType()) {
            case MXHAppConfig.TYPE_TEXT: {
                contentView.setTextViewText(R.id.txt_mss, chatHistory.getMss());
                break;
            }
            case MXHAppConfig.TYPE_STICKER: {
                contentView.setTextViewText(R.id.txt_mss, getString(R.string.mxh_sent_you_a_sticker));
                break;
            }
        }
        contentView.setTextViewText(R.id.txt_name, chatHistory.getName());
        contentView.setTextViewText(R.id.txt_time, MXHAppUtils.getTimeInHouse(System.currentTimeMillis()));
        // The avatar loads once the notification is posted, which is then posted again with it,
        // without a second sound.
        Target avatar = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The builder and RemoteViews are shared with the first post, so the repost keeps
                // its text, intent and id and only gains the circular image.
                Bitmap circularBitmap = MXHAppUtils.getCircularBitmap(bitmap );
                contentView.setImageViewBitmap(R.id.img_avata, circularBitmap);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(MXHAppUtils.getNotifiId(chatHistory.getNotifiId()), builder.setOnlyAlertOnce(true).build());
            }

            // On a failed load the first post stays, with no avatar set.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("my_id", from);
        intent.putExtra("friend_id", chatHistory.getU_id());
        // The request code is the sender's notification id, so each sender's notification keeps
        // its own PendingIntent. FLAG_UPDATE_CURRENT lets a sender's latest message replace the
        // extras of that sender's earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, MXHAppUtils.getNotifiId(chatHistory.getNotifiId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel(false) leaves the notification up after a tap. The vibrate pattern starts
        // with an off time: wait 500 ms, buzz 0, wait 0, buzz 500 ms; the light blinks white 3 s
        // on, 3 s off.
        builder.setAutoCancel(false)
                .setCustomContentView(contentView)
                .setOngoing(false)
                .setSmallIcon(R.drawable.mxh_ic_chat)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent).setVibrate(new long[]{500, 0, 0, 500})
                .setLights(Color.WHITE, 3000, 3000)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Same id as the request code and the avatar repost, so a newer message with that id
        // replaces the shown notification.
        int notifiId = MXHAppUtils.getNotifiId(chatHistory.getNotifiId());
        Log.e(TAG, "notifiId: "+notifiId);
        notificationManager.notify(notifiId, builder.build());
        // Stored before into() so the target is strongly held for the whole load; a later put
        // under the same id drops it.
        avatarTargets.put(notifiId, avatar);
        Picasso.with(this).load(chatHistory.getImg_url()).placeholder(R.drawable.mxh_account).into(avatar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // The listeners stop with the service; a new start attaches them again.
        handler.removeCallbacksAndMessages(null);
        // user is non-null here, since the flag is set only after hasUser passed.
        if (messagesListenerAttached) {
            FirebaseDatabase.getInstance().getReference("messages").child(user.getUserId()).removeEventListener(childEventListener);
        }
        // Only the ids of the latest attach are detached.
        for (String userConfessionId : topicConfessionIds) {
            FirebaseDatabase.getInstance().getReference("confession")
                    .child(userConfessionId)
                    .child("userLike").removeEventListener(userLikeChildEventListener);
            FirebaseDatabase.getInstance().getReference("confession")
                    .child(userConfessionId)
                    .child("comments").removeEventListener(userCommentChildEventListener);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (user != null) {
            MXHServerUtil.updateUserStatus(user.getUserId(), false);
        }
        Log.e(TAG, "onTaskRemoved: ");
        // Exactly on KitKat the service is restarted through MXHAppUtils.restartService once the
        // task is removed; other versions only update the status.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
            MXHAppUtils.restartService(getApplicationContext());
    }

    public void getUser(Intent intent) {
        // An existing user is kept, so a later intent's extra never replaces it.
        if (user == null) {
            Bundle bundle = null;
            if (intent != null) {
                bundle = intent.getExtras();
            }
            if (bundle != null) {
                // With extras present, user comes only from the user parcelable; if it is missing,
                // user stays null without the toast or stopSelf and the start returns
                // START_REDELIVER_INTENT.
                user = bundle.getParcelable("user");
            } else {
                user = MXHAppUtils.getUser(getApplicationContext());
                if (user == null) {
                    Toast.makeText(this, "can not find user", Toast.LENGTH_SHORT).show();
                    // The rest of this method still runs after stopSelf, and with no user it
                    // attaches nothing.
                    stopSelf();
                }
            }
        }
        // Firebase is initialised before FirebaseDatabase.getInstance is used below.
        FirebaseApp.initializeApp(getApplicationContext());
        // Listeners are attached only for a non-empty user id. Otherwise messagesListenerAttached
        // stays false and the next start tries again.
        if (hasUser() && !TextUtils.isEmpty(user.getUserId())) {
            FirebaseDatabase.getInstance().getReference("messages").child(user.getUserId()).addChildEventListener(childEventListener);
            messagesListenerAttached = true;
            setListenerUserTopicNotifications();
        }
    }

    /**
     * Like and comment alerts share notification id 0 and request code 0, so each new one replaces
     * the previous one and its intent, which opens the main screen.
     */
    public void showOnlyMessNotification(String message) {
        Log.e(TAG, "showNotification: ");
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        final RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.mxh_notification_layout);
        contentView.setTextViewText(R.id.txt_mss, message);
        // Shows the signed-in user's own name and, later, avatar, not those of whoever liked or
        // commented.
        contentView.setTextViewText(R.id.txt_name, user.getName());
        contentView.setTextViewText(R.id.txt_time, MXHAppUtils.getTimeInHouse(System.currentTimeMillis()));
        // As in showNotification, the avatar comes with a second, silent post.
        Target avatar = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Bitmap circularBitmap = MXHAppUtils.getCircularBitmap(bitmap );
                contentView.setImageViewBitmap(R.id.img_avata, circularBitmap);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.setOnlyAlertOnce(true).build());
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Intent intent = new Intent(this, MXHMainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setAutoCancel(false)
                .setCustomContentView(contentView)
                .setOngoing(false)
                .setSmallIcon(R.drawable.mxh_ic_chat)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent).setVibrate(new long[]{500, 0, 0, 500})
                .setLights(Color.WHITE, 3000, 3000)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
        // Under id 0 this replaces the target of the previous like or comment alert.
        avatarTargets.put(0, avatar);
        Picasso.with(this).load(user.getImageUrl()).placeholder(R.drawable.mxh_account).into(avatar);
    }
}
