/*
 * Drives the chat and confession screens end to end under Robolectric, against the Firebase
 * Realtime Database, with `firebase.database.dir` pointed at a fresh temporary folder for each
 * test. `become` stores a user both on the server and as the phone's current user, so calling it
 * again switches who is using the phone. `start` creates an activity, drains the main looper and
 * lays it out, so lists bind their items. Database callbacks and posted UI work run only when the
 * main looper is drained. For that reason, clicks are followed by `idle()` before anything is
 * read, and `db` reads a path the same way.
 */
package com.velvatia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvatia.chat.duy_update.UsersLikeDialogActivity;
import com.velvatia.chat.models.ChatMessage;
import com.velvatia.chat.models.Confession;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.service.ChatService;
import com.velvatia.chat.utils.MXHAlarmNotifyReceiver;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.chat.views.activity.ChatActivity;
import com.velvatia.chat.views.activity.ConfessionDetailActivity;
import com.velvatia.chat.views.activity.InputConfessionActivity;
import com.velvatia.chat.views.activity.MXHLoginActivity;
import com.velvatia.chat.views.activity.MXHMainActivity;
import com.velvatia.chat.views.fragment.MXHRegisterFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import lib.waktusolat.mxh.R;
import signin.AccountPickerActivity;

/** The community jobs, with users sharing one local database as two people on one phone would. */
@RunWith(RobolectricTestRunner.class)
public class MXHCommunityTest {
    /**
     * JUnit creates a new temporary folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context app;

    @Before
    public void setUp() throws Exception {
        // The database directory property is set before any Firebase use in the test. The sign-out
        // keeps an account from a previous test from carrying over.
        System.setProperty("firebase.database.dir", tmp.newFolder().getPath());
        FirebaseAuth.getInstance().signOut();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every task queued on the main looper. Listener callbacks and posted UI updates wait
     * there until this is called.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored value at path, read through a listener as the app reads it. */
    static Object db(String path) {
        // A one-element array lets the anonymous listener hand its value back, since it may only
        // capture effectively final locals.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The single-value callback fires only while the looper is drained. The result is null
        // when nothing is stored at the path, and also on cancellation, because `onCancelled`
        // leaves it unset.
        idle();
        return value[0];
    }

    /** A registered user, signed in on this phone. */
    MXHUser become(String id, String name, String sex) {
        MXHUser user = new MXHUser();
        user.setUserId(id);
        user.setName(name);
        user.setSex(sex);
        // The notification id comes from the id's length, for example "anna1" gives "500" and
        // "bob2" gives "400". Ids of equal length share a value, which is why the notification
        // test uses "anna1" and "dan4".
        user.setNotifiId(id.length() + "00");
        MXHServerUtil.saveUser(user);
        // Storing the user locally replaces any earlier stored user, and this is how the tests
        // switch between people on the phone.
        MXHAppUtils.saveUser(app, user);
        return user;
    }

    /** A confession of the signed-in user, posted a minute ago so that the list shows it. */
    Confession confess(MXHUser user, String text) {
        Confession c = new Confession();
        c.setUserId(user.getUserId());
        // The subtraction is evaluated before the concatenation, giving a millisecond time one
        // minute in the past as a string. That is past the 30-second age at which the list starts
        // showing a confession.
        c.setTime(System.currentTimeMillis() - 60000 + "");
        c.setConfesstionText(text);
        // The confession id is built the same way the app builds it, from the user id and the time
        // string.
        c.setConfesstionId(MXHAppUtils.getConfessionId(user.getUserId(), c.getTime()));
        MXHServerUtil.addConfession(app, user.getUserId(), c);
        return c;
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        // `setup()` takes the activity through create, start and resume. The following idle and
        // layout then let database data arrive and list items get bound.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        layout(a);
        return a;
    }

    static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 1080×1920. Without a layout pass, a
        // RecyclerView has no view holders to find.
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }

    static View item(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // Lays out the list again just before the lookup, because its data may have changed since
        // the last pass. Without it the holder would be null and `.itemView` would throw. The same
        // happens for a position beyond the first screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(View list) {
        // Counts adapter items, so rows that are off screen or not yet laid out are still counted.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    static EditText editText(View v) {
        // Depth-first search returning the first EditText in the tree, or null if there is none.
        // It is used for dialogs whose input field has no known id.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be either the support AlertDialog or the framework AlertDialog, so
        // the button is looked up on whichever class it is. The idle afterwards lets the click's
        // database work finish.
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else ((android.app.AlertDialog) d).getButton(which).performClick();
        idle();
    }

    /** Taps a sign-in button and hands back the account that the sign-in screen would give. */
    static MXHLoginActivity signIn(int button, String id, String name) {
        MXHLoginActivity login = start(MXHLoginActivity.class, null);
        login.findViewById(button).performClick();
        // The button must have launched the account picker. Its result is then delivered directly,
        // as if the picker had returned id, name and an email made as id + "@mail.test".
        Intent picker = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("name", name).putExtra("email", id + "@mail.test"));
        idle();
        return login;
    }

    static String startedActivity(Activity a) {
        // `getNextStartedActivity` consumes the intent it returns, so each call sees the next
        // start. It returns null when nothing was started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void newUserRegistersAndKnownUserGoesStraightIn() {
        // An account id not yet in the database leads to the register fragment, with the name from
        // sign-in filled in.
        MXHLoginActivity login = signIn(R.id.btn_gg_signing, "anna1", "Anna");
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.frm) instanceof MXHRegisterFragment);
        assertEquals("Anna", text(login.getWindow().getDecorView(), R.id.txt_edit_name));

        // A name made only of a space is rejected with a toast, and no screen is started.
        type(login.getWindow().getDecorView(), R.id.txt_edit_name, " ");
        login.findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals(app.getString(R.string.mxh_name_not_valid), ShadowToast.getTextOfLatestToast());
        assertNull(startedActivity(login));

        type(login.getWindow().getDecorView(), R.id.txt_edit_name, "Anna Lee");
        type(login.getWindow().getDecorView(), R.id.txt_edit_age, "30");
        ((android.widget.Spinner) login.findViewById(R.id.sp_sex)).setSelection(1);
        login.findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals(MXHMainActivity.class.getName(), startedActivity(login));
        assertTrue(login.isFinishing());
        // The registration writes name, age, sex and the sign-in email under `users/<id>`.
        Map<?, ?> stored = (Map<?, ?>) db("users/anna1");
        assertEquals("Anna Lee", stored.get("name"));
        assertEquals("30", stored.get("age"));
        assertEquals("1", stored.get("sex"));
        assertEquals("anna1@mail.test", stored.get("email"));

        // still signed in: the login screen goes on at once
        assertEquals(MXHMainActivity.class.getName(), startedActivity(start(MXHLoginActivity.class, null)));

        FirebaseAuth.getInstance().signOut();
        // After signing out, signing in again with a known id, here through the other button, goes
        // straight to the main screen. The stored profile ("Anna Lee") wins over the name sign-in
        // supplied ("Anna").
        MXHLoginActivity again = signIn(R.id.btn_fb_login, "anna1", "Anna");
        assertEquals(MXHMainActivity.class.getName(), startedActivity(again));
        assertEquals("Anna Lee", MXHAppUtils.getUser(app).getName());
    }

    @Test
    public void cancelledSignInShowsTheButtonsAgain() {
        MXHLoginActivity login = start(MXHLoginActivity.class, null);
        login.findViewById(R.id.btn_gg_signing).performClick();
        // A cancelled picker must bring the login buttons back and leave no Firebase user.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login).getVisibility());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // a Facebook login that ends in an error
        login.findViewById(R.id.btn_fb_login).performClick();
        // An OK result carrying no extras, which is what the existing comment above calls an
        // error, must also bring the login buttons back.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login).getVisibility());
    }

    @Test
    public void postedConfessionIsCheckedStoredAndListedWhenOldEnough() {
        MXHUser anna = become("anna1", "Anna", "1");
        InputConfessionActivity input = start(InputConfessionActivity.class, null);
        // "Too short" fails the length check. The toast appears before any dialog, and
        // `db("confession")` stays null.
        type(input.getWindow().getDecorView(), R.id.txt_input_confession, "Too short");
        input.findViewById(R.id.btn_send_confession).performClick();
        assertEquals(app.getString(R.string.mxh_confession_too_short), ShadowToast.getTextOfLatestToast());
        assertNull(db("confession"));

        // Leading and trailing spaces are stripped before storing, as the stored text checked
        // below shows.
        type(input.getWindow().getDecorView(), R.id.txt_input_confession, "  I pray more since Ramadan began.  ");
        input.findViewById(R.id.btn_send_confession).performClick();
        // Sending asks for confirmation, and only the positive answer stores the confession and
        // finishes with RESULT_OK.
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        Map<?, ?> all = (Map<?, ?>) db("confession");
        assertEquals(1, all.size());
        // The single key under "confession" is the generated id, and the same id is recorded as
        // the author's `allConfessionId`.
        String id = (String) all.keySet().iterator().next();
        assertEquals("I pray more since Ramadan began.", ((Map<?, ?>) all.get(id)).get("confesstionText"));
        assertEquals(id, db("users/anna1/allConfessionId"));

        // younger than 30 seconds: not listed yet; the alarm then tells that it is published
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Takes the intent saved in the scheduled alarm's PendingIntent and delivers it straight
        // to the receiver, which posts the notification under `NOTIFY_ID`.
        Intent alarm = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        new MXHAlarmNotifyReceiver().onReceive(app, alarm);
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(MXHAlarmNotifyReceiver.NOTIFY_ID));
        confess(anna, "An older confession that is listed.");
        MXHMainActivity main = start(MXHMainActivity.class, null);
        View list = main.findViewById(R.id.rcv_confession);
        // Only the confession dated a minute back is listed. The one just sent through the screen
        // is still too new to show.
        assertEquals(1, count(list));
        assertEquals("An older confession that is listed.", text(item(list, 0), R.id.txt_confess));
        assertEquals("Anna", text(item(list, 0), R.id.txt_name));
    }

    @Test
    public void confessionIsLikedUnlikedEditedAndRemoved() {
        MXHUser anna = become("anna1", "Anna", "1");
        Confession c = confess(anna, "My first confession, please be kind.");
        // Bob becomes the phone's user. Anna's confession shows in his list without a remove
        // button, since he is not its author.
        become("bob2", "Bob", "0");
        MXHMainActivity bobMain = start(MXHMainActivity.class, null);
        View list = bobMain.findViewById(R.id.rcv_confession);
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.btn_remove).getVisibility());
        item(list, 0).findViewById(R.id.btn_like).performClick();
        idle();
        assertEquals("1", text(item(list, 0), R.id.txt_like_count));
        // A like stores the liker's id under `userLike/<id>`.
        assertEquals("bob2", db("confession/" + c.getConfesstionId() + "/userLike/bob2"));

        // Tapping the like count starts the likers screen. That screen is started here from the
        // captured intent, and its list shows "Bob".
        item(list, 0).findViewById(R.id.txt_like_count).performClick();
        Intent likers = shadowOf(bobMain).getNextStartedActivity();
        UsersLikeDialogActivity dialog = start(UsersLikeDialogActivity.class, likers);
        assertEquals("Bob", ((ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getItem(0));

        item(list, 0).findViewById(R.id.btn_like).performClick();
        idle();
        assertEquals("0", text(item(list, 0), R.id.txt_like_count));
        // A second tap removes the like, and the whole `userLike` node goes once it is empty.
        assertNull(db("confession/" + c.getConfesstionId() + "/userLike"));

        // `become` stored a fresh Anna without the confession id. Adding the id to her stored user
        // makes her its author on this phone.
        become("anna1", "Anna", "1");
        MXHUser stored = MXHAppUtils.getUser(app);
        stored.setAllConfessionId(c.getConfesstionId());
        MXHAppUtils.saveUser(app, stored);
        MXHMainActivity annaMain = start(MXHMainActivity.class, null);
        list = annaMain.findViewById(R.id.rcv_confession);
        // On the author's own confession this button opens the edit screen for a result, and that
        // screen is started from the captured intent.
        item(list, 0).findViewById(R.id.btn_add_chat).performClick();
        Intent edit = shadowOf(annaMain).getNextStartedActivityForResult().intent;
        InputConfessionActivity input = start(InputConfessionActivity.class, edit);
        assertEquals("My first confession, please be kind.", text(input.getWindow().getDecorView(), R.id.txt_input_confession));
        type(input.getWindow().getDecorView(), R.id.txt_input_confession, "My first confession, edited with care.");
        input.findViewById(R.id.btn_send_confession).performClick();
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals("My first confession, edited with care.", db("confession/" + c.getConfesstionId() + "/confesstionText"));

        // After confirming, the confession is removed from the database and from the stored user's
        // `allConfessionId`.
        item(list, 0).findViewById(R.id.btn_remove).performClick();
        answer(Dialog.BUTTON_POSITIVE);
        assertNull(db("confession"));
        assertFalse(MXHAppUtils.getUser(app).getAllConfessionId().contains(c.getConfesstionId()));
        // The list count only reaches 0 after one second of looper time has passed, so the row is
        // removed with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, count(list));
    }

    @Test
    public void withNoUserStoredTheListShowsAndNothingIsSaved() {
        Confession c = confess(become("anna1", "Anna", "1"), "My first confession, please be kind.");
        // Clears the stored user. The list still loads below, but the profile edits that follow
        // must not reach the database.
        MXHAppUtils.saveUser(app, null);
        MXHMainActivity main = start(MXHMainActivity.class, null);
        assertEquals(1, count(main.findViewById(R.id.rcv_confession)));
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        layout(main);
        main.findViewById(R.id.btn_more_info).performClick();
        // The first tap on done switches the panel into editing, as the profile test shows, and
        // the second tap would save.
        main.findViewById(R.id.btn_done).performClick();
        type(main.findViewById(R.id.layout_info), R.id.txt_edit_name, "Anna Maria");
        main.findViewById(R.id.btn_done).performClick();
        assertEquals("Anna", db("users/anna1/name"));

        Intent open = new Intent(app, ConfessionDetailActivity.class).putExtra("confessionId", c.getConfesstionId());
        // Without a stored user, the detail screen finishes as soon as it opens.
        assertTrue(start(ConfessionDetailActivity.class, open).isFinishing());
    }

    @Test
    public void commentsAreAddedEditedRemovedAndLeadToChat() {
        MXHUser anna = become("anna1", "Anna", "1");
        Confession c = confess(anna, "My first confession, please be kind.");
        become("bob2", "Bob", "0");
        Intent open = new Intent(app, ConfessionDetailActivity.class).putExtra("confessionId", c.getConfesstionId());
        ConfessionDetailActivity detail = start(ConfessionDetailActivity.class, open);
        assertEquals("My first confession, please be kind.", text(detail.getWindow().getDecorView(), R.id.txt_confess));
        // Bob opens a chat with the author from the confession, with his own id as `my_id` and
        // Anna's as `friend_id`.
        detail.findViewById(R.id.btn_add_chat).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bob2", chat.getStringExtra("my_id"));
        assertEquals("anna1", chat.getStringExtra("friend_id"));

        // An empty comment shows a toast and adds nothing.
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals(app.getString(R.string.mxh_empty_comment), ShadowToast.getTextOfLatestToast());
        type(detail.getWindow().getDecorView(), R.id.txt_input, "Be strong, sister");
        // After the idle the comment appears in the list, and the count label reads "1".
        detail.findViewById(R.id.btn_send).performClick();
        idle();
        View list = detail.findViewById(R.id.rcv_cmt);
        assertEquals(1, count(list));
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.txt_cmt_count));
        assertEquals("Be strong, sister", text(item(list, 0), R.id.txt_cmt));

        item(list, 0).findViewById(R.id.btn_edit).performClick();
        // The edit dialog's input has no known id, so it is found by searching the dialog's views.
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Be strong, sister!");
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals("Be strong, sister!", text(item(list, 0), R.id.txt_cmt));
        Map<?, ?> comments = (Map<?, ?>) db("confession/" + c.getConfesstionId() + "/comments");
        assertEquals("Be strong, sister!", ((Map<?, ?>) comments.values().iterator().next()).get("comment"));

        // the author of the confession talks to the commenter from the comment
        become("anna1", "Anna", "1");
        // Anna, as author, tapping Bob's comment row starts a chat with him.
        ConfessionDetailActivity annaDetail = start(ConfessionDetailActivity.class, open);
        item(annaDetail.findViewById(R.id.rcv_cmt), 0).performClick();
        assertEquals("bob2", shadowOf(annaDetail).getNextStartedActivity().getStringExtra("friend_id"));

        // Bob is made the phone's user again before he removes his comment from his still-open
        // detail screen. The list, the count and the stored comments all empty.
        become("bob2", "Bob", "0");
        item(list, 0).findViewById(R.id.btn_remove).performClick();
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals(0, count(list));
        assertEquals("0", text(detail.getWindow().getDecorView(), R.id.txt_cmt_count));
        assertNull(db("confession/" + c.getConfesstionId() + "/comments"));
    }

    @Test
    public void usersChatSeeTypingAndKeepAHistory() throws Exception {
        MXHUser cara = become("cara3", "Cara", "1");
        MXHUser bob = become("bob2", "Bob", "0");
        ChatMessage old = new ChatMessage();
        old.setMss("Salam from Cara");
        old.setTime(System.currentTimeMillis() - 3600000 + "");
        // Stores an hour-old message from Cara in Bob's inbox, so his history later holds two
        // conversations.
        MXHServerUtil.saveMessage("bob2", cara, old, true);
        MXHUser anna = become("anna1", "Anna", "1");
        ChatActivity annaChat = start(ChatActivity.class, new Intent().putExtra("my_id", "anna1").putExtra("friend_id", "bob2"));
        type(annaChat.getWindow().getDecorView(), R.id.txt_input, "Salam Bob");
        // Typing alone sets Anna's flag in `conversation/anna1_bob2` to true. Sending sets it back
        // to false.
        assertEquals(Boolean.TRUE, db("conversation/anna1_bob2/anna1"));
        annaChat.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals(Boolean.FALSE, db("conversation/anna1_bob2/anna1"));
        assertEquals(1, count(annaChat.findViewById(R.id.rcv_mss)));
        // The sent message lands under Bob's `messages/bob2/anna1`, unread and carrying Anna's
        // name.
        assertEquals(Boolean.FALSE, db("messages/bob2/anna1/readed"));
        assertEquals("Anna", db("messages/bob2/anna1/name"));

        // Bob is made the phone's user before his chat opens, while Anna's chat screen stays
        // alive.
        MXHAppUtils.saveUser(app, bob);
        ActivityController<ChatActivity> bobChatScreen = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("my_id", "bob2").putExtra("friend_id", "anna1")).setup();
        ChatActivity bobChat = bobChatScreen.get();
        idle();
        layout(bobChat);
        View messages = bobChat.findViewById(R.id.rcv_mss);
        assertEquals(1, count(messages));
        assertEquals("Salam Bob", text(item(messages, 0), R.id.txt_mss));
        assertTrue(bobChat.getSupportActionBar().getTitle().toString().startsWith("Anna"));
        assertEquals(View.GONE, bobChat.findViewById(R.id.txt_typing).getVisibility());
        // Anna typing reaches Bob's open chat through the database and shows his typing label.
        type(annaChat.getWindow().getDecorView(), R.id.txt_input, "How are");
        idle();
        assertEquals(View.VISIBLE, bobChat.findViewById(R.id.txt_typing).getVisibility());
        // Anna is made the stored user again before she sends, as she was for her first message.
        MXHAppUtils.saveUser(app, anna);
        annaChat.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals("How are", text(item(messages, 1), R.id.txt_mss));

        // a closed chat hears no more of the conversation
        bobChatScreen.pause().stop().destroy();
        // With Bob's chat destroyed, new typing and a new message change neither his typing label
        // nor his message count.
        type(annaChat.getWindow().getDecorView(), R.id.txt_input, "you?");
        idle();
        assertEquals(View.GONE, bobChat.findViewById(R.id.txt_typing).getVisibility());
        annaChat.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals(2, count(messages));
        MXHAppUtils.saveUser(app, bob);

        ActivityController<MXHMainActivity> bobMainScreen = Robolectric.buildActivity(MXHMainActivity.class).setup();
        MXHMainActivity bobMain = bobMainScreen.get();
        idle();
        layout(bobMain);
        View history = bobMain.findViewById(R.id.rcv_his);
        // Anna's newer conversation is listed before Cara's hour-old one.
        assertEquals(2, count(history));
        assertEquals("Anna", text(item(history, 0), R.id.txt_username));
        assertEquals("Cara", text(item(history, 1), R.id.txt_username));
        // Opening a conversation starts the chat with that friend and marks the stored message as
        // read.
        item(history, 0).performClick();
        assertEquals("anna1", shadowOf(bobMain).getNextStartedActivity().getStringExtra("friend_id"));
        assertEquals(Boolean.TRUE, db("messages/bob2/anna1/readed"));

        RecyclerView rv = (RecyclerView) history;
        // Robolectric cannot perform the swipe gesture, so the test reads the ItemTouchHelper's
        // private callback by reflection. It then calls `onSwiped` on Cara's row at position 1.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                ((ItemTouchHelper.Callback) callback.get(rv.getItemDecorationAt(i))).onSwiped(rv.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
            }
        }
        // The negative button is the one that confirms the deletion here, removing Cara's messages
        // from the database and her row from the list.
        answer(Dialog.BUTTON_NEGATIVE);
        assertNull(db("messages/bob2/cara3"));
        assertEquals(1, count(history));

        // a closed list hears no more of the messages
        bobMainScreen.pause().stop().destroy();
        // After Bob's main screen is destroyed, saving Cara's message again leaves the history
        // count at 1.
        MXHServerUtil.saveMessage("bob2", cara, old, true);
        idle();
        assertEquals(1, count(history));
    }

    @Test
    public void emojiKeyboardTypesAndDeletes() {
        become("anna1", "Anna", "1");
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("my_id", "anna1").putExtra("friend_id", "bob2"));
        // The emoji button swaps in the emoji keyboard, and a fresh layout lets its list bind
        // rows.
        chat.findViewById(R.id.btn_emoj).performClick();
        idle();
        layout(chat);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.keyboardview).getVisibility());
        item(chat.findViewById(R.id.rcv_emoji), 0).performClick();
        // The first emoji's code point is above 0xFFFF, so it is inserted as two chars.
        assertEquals(new String(Character.toChars(128512)), text(chat.getWindow().getDecorView(), R.id.txt_input));
        // A single backspace removes both halves of that pair, leaving the input empty.
        chat.findViewById(R.id.btn_backspace).performClick();
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.txt_input));
    }

    @Test
    public void profileIsSavedAndLogoutReturnsToLogin() {
        // Signing in first leaves a Firebase user, which the logout at the end must clear.
        signIn(R.id.btn_gg_signing, "anna1", "Anna");
        become("anna1", "Anna", "1");
        MXHMainActivity main = start(MXHMainActivity.class, null);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        layout(main);
        main.findViewById(R.id.btn_more_info).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_info).getVisibility());
        // The first tap on done only switches the panel to editing and relabels the button. The
        // second tap saves.
        main.findViewById(R.id.btn_done).performClick();
        assertEquals(app.getString(R.string.mxh_done), text(main.getWindow().getDecorView(), R.id.btn_done));
        View settings = main.findViewById(R.id.layout_info);
        type(settings, R.id.txt_edit_name, "Anna Maria");
        type(settings, R.id.txt_edit_age, "31");
        // The new name and age reach both the server and the stored user.
        main.findViewById(R.id.btn_done).performClick();
        assertEquals("Anna Maria", db("users/anna1/name"));
        assertEquals("31", db("users/anna1/age"));
        assertEquals("Anna Maria", MXHAppUtils.getUser(app).getName());

        main.findViewById(R.id.btn_logout).performClick();
        // Confirming logout is the negative button. It signs out, finishes the screen, starts
        // login and clears the stored user id.
        answer(Dialog.BUTTON_NEGATIVE);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        assertEquals(MXHLoginActivity.class.getName(), startedActivity(main));
        assertNull(MXHAppUtils.getUser(app).getUserId());
    }

    @Test
    public void serviceNotifiesMessagesLikesAndComments() throws Exception {
        MXHUser anna = become("anna1", "Anna", "1");
        // The avatar URLs point at image files in the source tree, as file URLs.
        anna.setImageUrl("file://" + new File("src/main/res/drawable/home_buoichieu.png").getAbsolutePath());
        MXHUser dan = become("dan4", "Dan", "0");
        MXHUser bob = become("bob2", "Bob", "0");
        bob.setImageUrl("file://" + new File("src/main/res/drawable/home_99names.png").getAbsolutePath());
        Confession c = confess(bob, "A confession waiting for friends.");
        // The service is started with Bob as the `user` extra, and 3 s of looper time let it
        // attach its listeners.
        ServiceController<ChatService> running = Robolectric.buildService(ChatService.class, new Intent().putExtra("user", bob)).create().startCommand(0, 1);
        ChatService service = running.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        ChatMessage m = new ChatMessage();
        m.setMss("Salam");
        m.setTime(System.currentTimeMillis() + "");
        MXHServerUtil.saveMessage("bob2", anna, m, false);
        idle();
        m.setMss("Are you there?");
        MXHServerUtil.saveMessage("bob2", anna, m, false);
        idle();
        // Messages are notified under an id taken from the sender's notification id. Anna's avatar
        // is expected at 120 px.
        Notification fromAnna = shadowOf(nm).getNotification(MXHAppUtils.getNotifiId(anna.getNotifiId()));
        assertTrue(showsAvatar(fromAnna, 120));
        // a message from another friend stacks its own notification, opening its own chat
        MXHServerUtil.saveMessage("bob2", dan, m, false);
        idle();
        m.setMss("Salam from Dan");
        MXHServerUtil.saveMessage("bob2", dan, m, false);
        idle();
        // Dan's messages get a notification of their own, while Anna's notification still opens
        // the chat with her.
        assertNotNull(shadowOf(nm).getNotification(MXHAppUtils.getNotifiId(dan.getNotifiId())));
        assertEquals("anna1", shadowOf(fromAnna.contentIntent).getSavedIntent().getStringExtra("friend_id"));

        // events in the first 15 seconds after the listeners are attached are the old ones
        Field attached = ChatService.class.getDeclaredField("topicListenersAttachedAt");
        attached.setAccessible(true);
        // Moving the attach time 16 s into the past puts the following like and comment outside
        // the 15-second window, so they count as new.
        attached.setLong(service, System.currentTimeMillis() - 16000);
        MXHServerUtil.updateLikeChange("anna1", c.getConfesstionId(), true);
        idle();
        // The like notification uses id 0 with a 96 px avatar. It is cancelled so that the
        // comment's notification under the same id can be checked.
        assertTrue(showsAvatar(shadowOf(nm).getNotification(0), 96));
        nm.cancel(0);
        MXHServerUtil.addComment(c.getConfesstionId(), new com.velvatia.chat.models.Comment("anna1", "Here!", System.currentTimeMillis() + ""));
        idle();
        assertNotNull(shadowOf(nm).getNotification(0));

        // a stopped service tells of nothing more
        running.destroy();
        // Clears all notifications after destroying the service, so any event that follows would
        // be the only thing counted.
        nm.cancelAll();
        MXHServerUtil.saveMessage("bob2", anna, m, false);
        MXHServerUtil.updateLikeChange("dan4", c.getConfesstionId(), true);
        idle();
        assertEquals(0, shadowOf(nm).size());
    }

    /** Whether the notification comes to show an avatar of that side within ten seconds, memory being collected meanwhile. */
    boolean showsAvatar(Notification n, int side) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            System.gc();
            // The notification's RemoteViews are applied fresh into a new frame each round, and
            // the avatar bitmap's width is compared with the expected side.
            View avatar = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.img_avata);
            if (((BitmapDrawable) ((ImageView) avatar).getDrawable()).getBitmap().getWidth() == side) return true;
            // Waits 100 ms of real time and advances the looper 100 ms each round, so image
            // loading on other threads can complete. The 100 rounds make up the ten seconds.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }
}
