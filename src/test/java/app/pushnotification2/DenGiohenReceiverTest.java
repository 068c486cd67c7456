/*
 * Fires the prayer alarm the app schedules and checks what DenGiohenReceiver does with it, using
 * Robolectric's alarm, notification and media player shadows. setUp gives the adzan_subuh raw
 * resource a 1 s duration, prepares user data through PrayerTimeActivityTest.nguoidung and keeps
 * the current ThietlapPhienCaunguyenModel. fireAlarm then sets a notification type, saves settings
 * so that an alarm is scheduled, fires the earliest alarm and idles the main looper so the
 * receiver's posted work finishes.
 */
package app.pushnotification2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.prayertime.PrayerTimeActivityTest;
import app.lorrilor.MyGlobal;
import app.lorrilor.ThietlapPhienCaunguyenModel;
import minevia.quranandmuslim_malay.R;

/** The prayer alarm firing: the notification with the prayer's name and sound, the next alarm, dismissing. */
@RunWith(RobolectricTestRunner.class)
public class DenGiohenReceiverTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets a test read scheduled alarms and fire them without waiting for their time.
     */
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    ThietlapPhienCaunguyenModel hientai;

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.adzan_subuh),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        PrayerTimeActivityTest.nguoidung(app, 2);
        hientai = ThietlapPhienCaunguyenModel.getThietlapphienhientai(app);
    }

    /**
     * The type must be set before saving, because saving is what schedules the alarm that
     * fireAlarm fires.
     */
    void fireAlarm(String kieuThongbao) {
        hientai.kieuThongbao = kieuThongbao;
        MyGlobal.saveUserSettings(app); // sets the alarm
        // peekNextScheduledAlarm returns the earliest alarm; if saving scheduled none it returns
        // null.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alarmPostsPrayerNotificationWithSoundAndSetsNextAlarm() throws Exception {
        fireAlarm(ThietlapPhienCaunguyenModel.PUSH_OP_6);

        // Exactly one notification is posted, on the receiver's channel, and its text carries the
        // prayer's name.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(DenGiohenReceiver.CHANNEL_ID, n.getChannelId());
        assertNotNull(nm.getNotificationChannel("MY_CH"));
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(hientai.ten));
        // The receiver keeps its player in the static field mp; its source must be the adzan_subuh
        // resource and it must already be playing.
        assertEquals(R.raw.adzan_subuh, shadowOf(DenGiohenReceiver.mp).getSourceResId());
        assertTrue(DenGiohenReceiver.mp.isPlaying());
        // Firing the alarm must leave another alarm scheduled for a later prayer.
        assertNotNull(alarms.peekNextScheduledAlarm());

        // The player is kept here so its state can be read after dismissing, whatever
        // DenGiohenReceiver.mp holds by then.
        MediaPlayer played = DenGiohenReceiver.mp;
        // Sending the delete intent acts as the user dismissing the notification; after idling,
        // the player that played must be released.
        n.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
    }

    @Test
    public void typeNonePostsNothing() {
        // PUSH_OP_1 is the type for which no notification is posted.
        fireAlarm(ThietlapPhienCaunguyenModel.PUSH_OP_1);
        assertEquals(0, shadowOf(nm).size());
    }
}
