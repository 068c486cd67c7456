/*
 * Runs the app inside Robolectric as a JUnit test and drives it from standard input. main hands
 * the nested Phone test to JUnitCore. Phone.run points each server address property at a local
 * server, grants the requested permissions, pushes the first activity and then loops over action
 * lines. Each action goes through act, then settle, which idles the main looper, starts the
 * services and activities the app asked for and pops finished activities, and then print. print
 * dumps the shown view tree, the showing dialog, a new toast and new notifications. push and pop
 * keep the activity stack and its request codes in two parallel lists.
 */
package minevia.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: Robolectric is its host. Starts the Application and the manifest's launcher activity
 * (or the activity named as the first argument) with the manifest's permissions granted, then obeys typed
 * actions, one a line, and prints the screen after each:
 * tap ID [N] | item ID N | type ID TEXT | enter ID | dialog positive|negative|neutral | dialog item N | menu ID | back
 * | location LAT LON PLACE | wait SECONDS | quit
 * (ID is a view's or menu item's id name, N counts from 0 among views of that id; enter presses the keyboard's action
 * key; location is the device's fix, at a place PhoneGeocoder names; wait lets the app's clock and real time pass and
 * fires the alarms that come due). Notifications the app posts are printed with the screen.
 */
public class AppLauncher {
    public static void main(String[] args) {
        // The chosen activity reaches the test through a system property, because JUnitCore runs
        // Phone's test method with no arguments.
        if (args.length > 0) System.setProperty("launcher.activity", args[0]);
        // Sets the default only when the caller has not set the property, so a -D on the command
        // line wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(Phone.class);
        // Only failures that escape run reach here, such as a missing launcher activity, because
        // run's loop catches the exceptions thrown by each action; the exit code is then 1.
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = PhoneGeocoder.class)
    public static class Phone {
        /**
         * Controllers of the open activities, with the top one last; requests holds, at the same
         * index, the request code each was started with, or null when no result is expected.
         */
        final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        final List<Integer> requests = new ArrayList<>();
        /**
         * Text of the last toast seen, so print skips a toast whose text equals it.
         */
        String lastToast;
        /**
         * Notifications already printed; print shows only those that this set did not already
         * hold.
         */
        final Set<Notification> notified = new HashSet<>();
        /**
         * Gives each started service a new start id, counting up from 1.
         */
        int serviceStarts;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String server = localserver.LocalServer.start(0, new File("stubs/localserver/files"));
            // the outside servers' addresses (README, "Server addresses") point at the local replacement server
            String[][] addresses = {{"weather.url", "/data/2.5/forecast?"}, {"venues.url", ""},
                    {"quran.audio.url", "/audios/"}, {"quran.translation.url", "/apphoigiao/"},
                    {"firebase.storage.url", ""}, {"firebase.remoteconfig.url", "/remote_config.properties"}};
            // Each property becomes the server's base address followed by its path, e.g.
            // weather.url is the base plus "/data/2.5/forecast?", and entries with an empty path
            // get the bare base.
            for (String[] a : addresses) System.setProperty(a[0], server + a[1]);
            // sounds play as one-second clips (Robolectric's MediaPlayer plays only sources it knows)
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Permissions are granted before any activity starts, so permission checks pass; a
            // manifest that requests none leaves requestedPermissions null, hence the check.
            if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
            Intent launch;
            if (System.getProperty("launcher.activity") != null) {
                launch = new Intent(app, Class.forName(System.getProperty("launcher.activity")));
            } else {
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
                // Picks the first activity in the app's own package that answers MAIN/LAUNCHER;
                // get(0) throws when there is none, which fails the test.
                ResolveInfo ri = app.getPackageManager().queryIntentActivities(main, 0).get(0);
                launch = main.setClassName(app, ri.activityInfo.name);
            }
            // The first activity has a null request code, so no result is ever delivered when it
            // finishes; settle runs its startup work before the first screen is printed.
            push(launch, null);
            settle();
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Reading stops at end of input, or once the last activity has been popped, since
            // top() needs a non-empty stack.
            for (String line; (line = in.readLine()) != null && !stack.isEmpty(); ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.equals("quit")) break;
                try {
                    // Splitting into at most three words keeps the rest of the line whole, so type
                    // can set text with spaces and location can carry a place name.
                    act(line.split("\\s+", 3));
                    settle();
                } catch (Exception e) {
                    System.out.println("!! " + e);
                    e.printStackTrace();
                }
                print();
            }
        }

        Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        /**
         * Needs an intent with an explicit component; settle first resolves implicit intents to a
         * class name.
         */
        void push(Intent intent, Integer requestCode) throws Exception {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The current top is paused and stopped before the new activity is set up, as in an
            // activity switch; pop later restarts it.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            // setup() takes the new activity through create, start and resume and makes it
            // visible.
            stack.add(Robolectric.buildActivity(c, intent).setup());
            // Keeps requests aligned index for index with stack.
            requests.add(requestCode);
        }

        /** Runs the main looper and background work, starts requested activities, pops finished ones. */
        void settle() throws Exception {
            // Ends after five rounds in a row with nothing to do, or when the stack empties; a
            // started activity or service, or a popped activity, resets the count, so chained work
            // keeps being processed.
            for (int quiet = 0; quiet < 5 && !stack.isEmpty(); ) {
                shadowOf(Looper.getMainLooper()).idle();
                // This real pause lets background threads post results to the main looper before
                // the next idle.
                Thread.sleep(60);
                Activity a = top();
                ShadowActivity sa = shadowOf(a);
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
                // A start for result replaces the plain start read from the application, because
                // it carries the request code.
                if (next != null) started = next.intent;
                // An implicit intent that resolves inside the app's own package gets that
                // activity's class name and is pushed; any other intent is only printed, and the
                // round is skipped.
                if (started != null && started.getComponent() == null) {
                    ResolveInfo ri = a.getPackageManager().resolveActivity(started, 0);
                    if (ri == null || !ri.activityInfo.packageName.equals(a.getPackageName())) {
                        System.out.println("-> intent to outside app: " + started);
                        continue;
                    }
                    started.setClassName(a, ri.activityInfo.name);
                }
                Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                // Each started service is built as a new instance, created and given one start
                // command with the next serviceStarts value as its start id.
                if (service != null && service.getComponent() != null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> c = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                    Robolectric.buildService(c, service).create().startCommand(0, ++serviceStarts);
                    quiet = 0;
                }
                if (started != null) {
                    // A negative request code means no result is wanted, so that activity is
                    // pushed like a plain start.
                    push(started, next != null && next.requestCode >= 0 ? next.requestCode : null);
                    quiet = 0;
                } else if (a.isFinishing()) {
                    pop();
                    quiet = 0;
                } else {
                    quiet++;
                }
            }
        }

        void pop() {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            Integer requestCode = requests.remove(requests.size() - 1);
            // Result code and data are read before destroy; they go to the activity below only
            // when the popped one was pushed with a request code.
            int code = shadowOf(c.get()).getResultCode();
            Intent data = shadowOf(c.get()).getResultIntent();
            c.pause().stop().destroy();
            // When the last activity is gone there is nothing to resume; run's loop then ends and
            // print reports that the app has finished.
            if (stack.isEmpty()) return;
            if (requestCode != null) shadowOf(top()).callOnActivityResult(requestCode, code, data);
            // onActivityResult runs before the activity below goes through restart, start and
            // resume, which undoes the pause and stop from push.
            stack.get(stack.size() - 1).restart().start().resume();
        }

        Dialog dialog() {
            // Only the most recently created dialog counts, and only while it is showing; an older
            // dialog still open beneath it is not found.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        }

        /** The n-th (from 0) shown view of that id name, in the showing dialog first, then in the activity. */
        View find(String idName, int n) {
            // The dialog's matches go into the list before the activity's, so N counts through
            // them first; the result is null when fewer than n+1 views match.
            List<View> found = new ArrayList<>();
            Dialog d = dialog();
            if (d != null) find(d.getWindow().getDecorView(), idName, found);
            find(top().getWindow().getDecorView(), idName, found);
            return n < found.size() ? found.get(n) : null;
        }

        View find(String idName) {
            return find(idName, 0);
        }

        void find(View v, String idName, List<View> found) {
            // A view matches when it has an id, is shown (it and its ancestors visible) and its
            // id's entry name equals idName; the children of hidden views are still walked, but
            // they fail isShown.
            if (v.getId() != View.NO_ID && v.isShown() && idName.equals(name(v))) found.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), idName, found);
            }
        }

        void act(String[] w) throws Exception {
            // w[0] is the action, w[1] its first word and w[2] the rest of the line; a missing
            // word makes the array access throw, and run reports that.
            switch (w[0]) {
                case "tap": // as a touch: the view, or the nearest parent that handles clicks
                    View v = need(find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0), w[1]);
                    while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                    v.performClick();
                    break;
                case "type":
                    ((TextView) need(find(w[1]), w[1])).setText(w.length > 2 ? w[2] : "");
                    break;
                case "enter": // the keyboard's action key: the field's IME action, search where none is set
                    TextView field = (TextView) need(find(w[1]), w[1]);
                    // The action bits of imeOptions pick the action, so actionDone gives
                    // IME_ACTION_DONE; a field with IME_ACTION_UNSPECIFIED is sent
                    // IME_ACTION_SEARCH instead.
                    int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                    field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_SEARCH : action);
                    break;
                case "location": // a fix as the GPS and network providers report it, at a place the geocoder names
                    // The rest of the line is split again, so the name may contain spaces:
                    // "location 21.03 105.85 Old Town" gives lat 21.03, lon 105.85 and name "Old
                    // Town".
                    String[] lonPlace = w[2].split("\\s+", 2);
                    double lat = Double.parseDouble(w[1]), lon = Double.parseDouble(lonPlace[0]);
                    // The place is added before the fix is sent, so a geocoder lookup made while
                    // the app handles the fix can find it.
                    PhoneGeocoder.addPlace(lat, lon, lonPlace.length > 1 ? lonPlace[1] : null);
                    LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
                    // The same fix goes out for both providers, so listeners on either provider
                    // receive it.
                    for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                        Location fix = new Location(provider);
                        fix.setLatitude(lat);
                        fix.setLongitude(lon);
                        // With accuracy and both times set, the fix counts as complete by
                        // Location.isComplete.
                        fix.setAccuracy(10);
                        fix.setTime(System.currentTimeMillis());
                        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                        shadowOf(lm).simulateLocation(fix);
                    }
                    break;
                case "item":
                    // The list is the first shown view with that id name; w[2] is the item
                    // position.
                    clickItem(need(find(w[1]), w[1]), Integer.parseInt(w[2]));
                    break;
                case "dialog":
                    Dialog d = need(dialog(), "dialog");
                    if (w[1].equals("item")) {
                        // Takes the list from a platform or support AlertDialog, or else the first
                        // ListView among the dialog's views.
                        ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                                : d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getListView()
                                : firstList(d.getWindow().getDecorView());
                        clickItem(list, Integer.parseInt(w[2]));
                    } else {
                        // Any word other than positive or negative selects the neutral button.
                        int which = w[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE : w[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
                        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                                : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
                    }
                    break;
                case "menu":
                    // Looks the id name up among the app package's resources; clickMenuItem
                    // delivers it to the activity as an options menu selection.
                    shadowOf(top()).clickMenuItem(top().getResources().getIdentifier(w[1], "id", top().getPackageName()));
                    break;
                case "back":
                    // Back goes to the showing dialog first; otherwise the activity handles it,
                    // and settle pops the activity if it finishes.
                    Dialog showing = dialog();
                    if (showing != null) showing.onBackPressed();
                    else top().onBackPressed();
                    break;
                case "wait": // both the app's clock and real time (for background threads) pass
                    // Each round matches 100 ms of real time with 100 ms of looper time, so "wait
                    // 3" is 30 rounds; alarms are checked every round, so alarms that come due
                    // during the wait fire close to their time.
                    for (long i = 0; i < Long.parseLong(w[1]) * 10; i++) {
                        Thread.sleep(100);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        fireDueAlarms();
                    }
                    break;
                default:
                    System.out.println("!! unknown action: " + w[0]);
            }
        }

        /** Fires each scheduled alarm whose time has come: RTC ones by the wall clock the app reads. */
        void fireDueAlarms() {
            ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                boolean rtc = a.getType() == AlarmManager.RTC || a.getType() == AlarmManager.RTC_WAKEUP;
                // RTC alarms are compared with the wall clock, and elapsed-time alarms with
                // SystemClock.elapsedRealtime, which idleFor advances.
                if (a.getTriggerAtMs() <= (rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                    alarms.fireAlarm(a);
                    // Idles after each fired alarm, so the work it posted runs before the next
                    // alarm fires.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }

        /**
         * Searches depth first in child order and returns null when the tree holds no ListView.
         */
        static ListView firstList(View v) {
            if (v instanceof ListView) return (ListView) v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
            return null;
        }

        static <T> T need(T found, String what) {
            // run prints this as "!! ... not on screen: ID".
            if (found == null) throw new IllegalArgumentException("not on screen: " + what);
            return found;
        }

        void clickItem(View v, int n) {
            // A spinner gets the selection instead of a click.
            if (v instanceof AbsSpinner) {
                ((AbsSpinner) v).setSelection(n);
            } else if (v instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v;
                // The click gets a row freshly built by getView, its position and the adapter's
                // item id.
                list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
            } else if (v instanceof android.support.v7.widget.RecyclerView) {
                android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) v;
                // Scrolls, then measures (unspecified size) and lays out at 1080x1920, so that a
                // holder exists for position n; findViewHolderForAdapterPosition gives null for
                // rows that are not laid out, and need reports that.
                rv.scrollToPosition(n);
                rv.measure(0, 0);
                rv.layout(0, 0, 1080, 1920);
                need(rv.findViewHolderForAdapterPosition(n), "item " + n).itemView.performClick();
            } else {
                throw new IllegalArgumentException("not a list: " + name(v));
            }
        }

        void print() {
            if (stack.isEmpty()) {
                System.out.println("== (no activity: the app has finished)");
                return;
            }
            // Printing order is the activity class, its views, the showing dialog, a changed toast
            // and then each new notification.
            System.out.println("== " + top().getClass().getName());
            print(top().getWindow().getDecorView(), "  ");
            Dialog d = dialog();
            if (d != null) {
                System.out.println("-- dialog " + d.getClass().getSimpleName());
                print(d.getWindow().getDecorView(), "  ");
            }
            String toast = ShadowToast.getTextOfLatestToast();
            // The same message shown twice in a row prints once, because only a change of text is
            // reported.
            if (toast != null && !toast.equals(lastToast)) System.out.println("-- toast \"" + toast + "\"");
            lastToast = toast;
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // getAllNotifications lists a notification on every screen; add returns false once
                // it is in the set, so each one prints once.
                if (notified.add(n)) System.out.println("-- notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + "\" \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            }
            // Flushed so that a program reading the output gets the whole screen before it sends
            // the next action.
            System.out.flush();
        }

        void print(View v, String indent) {
            // A view that is not shown ends the walk for its whole subtree.
            if (!v.isShown()) return;
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
            boolean named = v.getId() != View.NO_ID && name(v) != null;
            // Prints only views with an id name, text or a checked state, e.g. "#agree CheckBox
            // "Yes" [unchecked] [disabled]"; other views are skipped, but their children are still
            // walked one level deeper.
            if (named || !text.isEmpty() || v instanceof Checkable) {
                System.out.println(indent + (named ? "#" + name(v) + " " : "") + v.getClass().getSimpleName()
                        + (text.isEmpty() ? "" : " \"" + text.replace("\n", "\\n") + "\"")
                        + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [checked]" : " [unchecked]") : "")
                        + (v.isEnabled() ? "" : " [disabled]"));
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }

        static String name(View v) {
            try {
                // Ids with no resource entry, such as generated ones, make getResourceEntryName
                // throw, and name then returns null.
                return v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
