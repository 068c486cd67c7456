/*
 * Schedules and cancels one wake-up alarm that broadcasts to DenGiohenReceiver. Both methods build
 * the PendingIntent from the same receiver class and request code 981, so the system treats them
 * as the same alarm, and the later call replaces or removes what the earlier one set.
 */
package app.pushnotification2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmUtis
{

    /**
     * Fires one minute after timeinms on the wall clock, waking the device; for example, timeinms
     * = 1,000,000 fires at 1,060,000.
     */
    public static void hengioPhiensaptoi(long timeinms, Context ctx)
    {
      AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, DenGiohenReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                ctx, 981, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        alarmMgr.cancel(pendingIntent);
        // From KitKat on, set() may be deferred and batched by the system, so setExact() is needed
        // to keep the time.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, timeinms + (1 * 60 * 1000), pendingIntent);  // + 1p

        }
        else
        {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, timeinms + (1 * 60 * 1000), pendingIntent);
        }
    }

    static void huyhengio(Context ctx)
    {
        AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, DenGiohenReceiver.class);
        // Same request code as hengioPhiensaptoi so the scheduled alarm is matched
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                ctx, 981, intent, 0);
        alarmMgr.cancel(pendingIntent);
    }



}
