/*
 * Handles the alarm broadcast and turns it into a notification with optional sound. onReceive
 * first stops any clip and removes the previous notification, then calls MyGlobal.khoitao and
 * checks the user settings. On Android O and later it registers the channel, and then loads the
 * current session model. pushNotification uses the model's kieuThongbao value to pick vibration,
 * system sound, a raw clip and a delete intent. The static MediaPlayer mp and id mNotificationId
 * are shared with cancelNotification, stopMediaPlayer and NotificationDismissedReceiver, which
 * stops the clip when the user swipes the notification away.
 */
package app.pushnotification2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import app.lorrilor.MyGlobal;
import app.lorrilor.ThietlapPhienCaunguyenModel;

import com.mikepenz.iconics.R;

import java.util.Random;

import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.MainActivity;

public class DenGiohenReceiver extends BroadcastReceiver
{
    /**
     * On Android O and later a notification is shown only on a created channel, so this id must
     * match the channel made in onReceive and used by every builder.
     */
    public final static String CHANNEL_ID = "MY_CH";

    public DenGiohenReceiver()
    {

    }
    /**
     * Posting and cancelling both use this id, so each new notification replaces the one before
     * and cancelNotification removes it; as a static int it starts at 0.
     */
    public static int mNotificationId;


    /**
     * Static because a new receiver instance handles each broadcast; a clip started by one
     * instance must still be reachable when stopMediaPlayer is called later from
     * NotificationDismissedReceiver or the next alarm.
     */
    public static MediaPlayer mp;
    /**
     * Context of the broadcast being handled, stored so pushNotification can build resources,
     * intents and the notification.
     */
    Context ctx;

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        // Stored before any other step, because pushNotification reads the field rather than a
        // parameter.
        this.ctx = ctx;
        // Clears the previous alarm's clip and notification before anything else, so two clips
        // never play at once and the old notification does not linger.
        cancelNotification(this.ctx);

        MyGlobal.khoitao(this.ctx);

        // Without user settings after khoitao, nothing is posted; the event is only reported to
        // analytics and the method returns.
        if (MyGlobal.userSetting == null)
        {
            String errormsg = "Loi push usersetting = null";
            AppController.sendAnalyticMoTrang(errormsg);
            return;
        }

        // Channels exist only from Android O; creating a channel with an id that already exists
        // does not change its importance, so calling this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = ctx.getString(R.string.app_name);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The model's ten and kieuThongbao drive everything pushNotification shows and plays.
        ThietlapPhienCaunguyenModel model = ThietlapPhienCaunguyenModel.getThietlapphienhientai(ctx);

        pushNotification(model);

    }

    /**
     * Builds the message text, selects a builder and clip from kieuThongbao, starts the clip,
     * attaches an intent that opens MainActivity, and posts under mNotificationId.
     */
    private void pushNotification(ThietlapPhienCaunguyenModel thietlapphienhientai)
    {

        // TODO: dem so lan push

        //code luon push luon vi de linh hoat TUY THEO usersettting de show noi dung
        String appName = ctx.getResources().getString(R.string.app_name);

        String tenphien = thietlapphienhientai.ten;
        String text = "It's time for " + tenphien;
        //day la noi dung chinh cua thong bao. nen random nhieu thong bao khac nhau cho user biet

        Random r = new Random();
        // A coin flip picks one of two wordings; for a session named "Asr", case 1 gives "It's
        // time for Asr" and case 2 gives "Asr time is now".
        int i = r.nextBoolean() ? 1 : 2;
        switch (i)
        {
            case 1:
                text = "It's time for " + tenphien;
                break;
            case 2:
                text = tenphien + " time is now";
                break;
        }

        String myname = "Test_MyPush_" + tenphien;
        // The analytics event is sent before the kieuThongbao check, so it is recorded even for
        // PUSH_OP_1, which posts nothing.
        AppController.sendAnalyticMoTrang(myname);

        String kieuThongbao = thietlapphienhientai.kieuThongbao;

        // Vibrate-only builder, kept when kieuThongbao matches none of the options below.
        NotificationCompat.Builder pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                .setContentTitle(appName)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setOngoing(false);

        // PUSH_OP_1 leaves the method with no notification and no clip; a null kieuThongbao would
        // throw here.
        if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_1) )
        {
            return;
        }
        else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_2) )
        {
            // PUSH_OP_2 is vibrate only, like the default builder.
            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setOngoing(false);
        }
        else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_3) )
        {
            // PUSH_OP_3 adds the system default sound and plays the longbeep clip, but sets no
            // delete intent, so dismissing this notification does not stop the clip.
            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND );

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.longbeep);
        }
        else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_4) )
        {
            // From PUSH_OP_4 on, options that play a clip also set a delete intent, so swiping the
            // notification away reaches NotificationDismissedReceiver and stops the clip.
            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)

                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId))
                    .setOngoing(false);

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.alarm);
        }
        else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_5)) {

            // PUSH_OP_5 uses vibration and the system default sound with no clip, so mp stays
            // null.
            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setOngoing(false);
        }

        // Adzan
        else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_6) ) {

            // PUSH_OP_6 through PUSH_OP_14 build the same notification with a delete intent and
            // differ only in the raw clip assigned to mp.
            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)

                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId))

                    .setOngoing(false);

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.adzan_subuh);

        } else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_7) ) {

            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)

                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId))
                    .setOngoing(false);

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.adzan_bosnia);

        } else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_8) ) {

            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)

                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId))
                    .setOngoing(false);

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.ad_madina);

        } else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_9) ) {

            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)

                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId))
                    .setOngoing(false);

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.ad_naser);

        } else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_10) ) {

            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)

                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId))
                    .setOngoing(false);

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.ad_mansour);

        } else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_11) ) {

            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)

                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId))
                    .setOngoing(false);

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.ad_abdul);

        } else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_12)) {

            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)

                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId))
                    .setOngoing(false);

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.ad_makkah);
        }

        else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_13) ) {

            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)

                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId))
                    .setOngoing(false);

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.ad_egypt);
        }

        else if (kieuThongbao.equals(ThietlapPhienCaunguyenModel.PUSH_OP_14) ) {

            pushnotification =  new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(lib.waktusolat.mxh.R.drawable.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(text)

                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND )
                    .setDeleteIntent(createOnDismissedIntent(ctx, mNotificationId))
                    .setOngoing(false);

            mp = MediaPlayer.create(ctx, minevia.quranandmuslim_malay.R.raw.ad_halab);
        }

        // mp was set to null by cancelNotification at the start of onReceive, so it is non-null
        // only when the chosen branch created a clip; exceptions from start are ignored so the
        // notification is still posted.
        if (mp != null)
        {
            try
            {
                mp.start();
            }
            catch (Exception e)
            {

            }


        }
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(ctx, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
        // and tapping opens MainActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        pushnotification.setContentIntent(resultPendingIntent);

// mNotificationId is a unique integer your app uses to identify the
// notification. For example, to cancel the notification, you can pass its ID
// number to NotificationManager.cancel().
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing mNotificationId replaces any notification already shown under that id instead of
        // stacking a new one.
        mNotificationManager.notify(mNotificationId, pushnotification.build());
    }

    /**
     * The notification id serves as both the extra and the request code; with the same id and
     * flags 0 the existing matching PendingIntent is returned rather than a new one.
     */
    private PendingIntent createOnDismissedIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        // This key must match the one NotificationDismissedReceiver reads.
        intent.putExtra("com.my.app.notificationId", notificationId);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context.getApplicationContext(),
                        notificationId, intent, 0);
        return pendingIntent;
    }


    /**
     * Stops and releases the shared clip, then forgets it, so a later alarm without a clip starts
     * no released player. Exceptions thrown by a player in an unexpected state are ignored.
     */
    public static void stopMediaPlayer()
    {
        if (mp != null)
        {
            try
            {
                // stop() is only called while playing, but release() always runs so the player's
                // resources are freed in either state.
                if (mp.isPlaying())
                    mp.stop();

                mp.release();
            } catch (Exception e)
            {
            }
            mp = null;
        }
    }

    /**
     * Stops and releases the clip, then removes the notification with id mNotificationId;
     * onReceive calls this first for each new alarm.
     */
    public static void cancelNotification(Context ctx)
    {
        stopMediaPlayer();

        //Cancel notification
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(mNotificationId);
    }
}
