/*
 * Tests WelverexActivity, a list of dua chapters, and WelverexListDetails, the chapter screen it
 * opens. setUp clears the settings and builds a fresh screen for each test, keeping its controller
 * so a test can close it. Tests cover title search through the search field and tab3, a search
 * pending when the screen closes, the screen closing with a message when its data folder cannot be
 * made, opening and bookmarking a chapter with bookmarks listed under tab2, and sharing a chapter
 * picture by email.
 */
package app.welverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.lorrilor.MyGlobal;
import minevia.quranandmuslim_malay.R;

@RunWith(RobolectricTestRunner.class)
public class WelverexActivityTest {

    ActivityController<WelverexActivity> c;
    WelverexActivity a;
    ListView lv;

    @Before
    public void setUp() {
        MyGlobal.userSetting = null;
        c = Robolectric.buildActivity(WelverexActivity.class).setup();
        a = c.get();
        lv = (ListView) a.findViewById(R.id.listview);
    }

    WelverexModel row(int i) {
        // Reads the model at adapter position i, so assertions compare chapter titles instead of
        // row views.
        return (WelverexModel) lv.getAdapter().getItem(i);
    }

    @Test
    public void listsAllChaptersAndSearchesTheirTitles() {
        // 11 chapters, with "When waking up" first.
        assertEquals(11, lv.getAdapter().getCount());
        assertEquals("When waking up", row(0).ndEng);

        ((EditText) a.findViewById(R.id.edt_search)).setText("sleep");
        // Typing alone is not relied on here; clicking tab3 runs the search, and "sleep" matches
        // one title.
        a.findViewById(R.id.tab3).performClick();
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Before sleeping", row(0).ndEng);

        ((EditText) a.findViewById(R.id.edt_search)).setText("camel");
        a.findViewById(R.id.tab3).performClick();
        // A word found in no title leaves the list empty.
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void aSearchTypedAsTheScreenClosesDoesNotRunAfterIt() throws Exception {
        ((EditText) a.findViewById(R.id.edt_search)).setText("sleep");
        c.pause().stop().destroy();
        int shown = lv.getAdapter().getCount();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After the screen is destroyed, waiting 300 ms of real time and idling must leave the row
        // count as it was, so no search updated the list.
        assertEquals(shown, lv.getAdapter().getCount());
    }

    @Test
    public void aFirstCopyThatFailsIsToldAndClosesTheScreen() throws Exception {
        // A search that an earlier test's screen still has pending runs first, while the file is there.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        java.io.File folder = new java.io.File(app.utils.DbUtils.getLocalStorageDir(a), "Dulieu_DB");
        // The Dulieu_DB folder and its nen_resource contents are deleted, then replaced by a plain
        // file, so the data cannot be copied into a folder at that path.
        for (java.io.File f : new java.io.File(folder, "nen_resource").listFiles()) f.delete();
        new java.io.File(folder, "nen_resource").delete();
        folder.delete();
        assertTrue(folder.createNewFile());
        WelverexActivity again = Robolectric.buildActivity(WelverexActivity.class).setup().get();
        // The new screen finishes during setup and its toast says the copy failed.
        assertTrue(again.isFinishing());
        assertEquals("The duas could not be copied to storage", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensChapterAndBookmarksIt() {
        // Position 9 is the "When sneezing" chapter, which the bookmark list shows below.
        lv.performItemClick(null, 9, 9);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(WelverexListDetails.class.getName(), open.getComponent().getClassName());
        WelverexListDetails d = Robolectric.buildActivity(WelverexListDetails.class, open).setup().get();
        // The page a WebView shows: plain data ends at its first '#', base64 data is decoded whole.
        ShadowWebView.LoadData page = shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadData();
        String html = "base64".equals(page.encoding) ? new String(Base64.decode(page.data, 0)) : page.data.split("#")[0];
        // The decoded page must contain the chapter's text.
        assertTrue(html.contains("Yarhamukallah"));

        d.findViewById(R.id.img_toggle_bookmark).performClick();
        a.findViewById(R.id.tab2).performClick();
        // After the bookmark is set on the detail screen, tab2 lists just that chapter.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("When sneezing", row(0).ndEng);
    }

    @Test
    public void sharesChapterPictureByEmail() {
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mailApp);
        // A mail activity that accepts ACTION_SENDTO with the mailto scheme is registered so that
        // the share path finds an email handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mailApp, mail);

        lv.performItemClick(null, 0, 0);
        WelverexListDetails d = Robolectric.buildActivity(WelverexListDetails.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Idling runs the work the detail screen posted during setup before share is tapped.
        ShadowLooper.idleMainLooper();
        d.findViewById(R.id.toolbar_share).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.share_email).performClick();

        Intent chooser = shadowOf(d).getNextStartedActivity();
        // The started chooser wraps the email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("When waking up - Welverex - " + d.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri picture = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The subject joins the chapter title, "Welverex" and the app name, and the attached
        // stream must point to a file that exists.
        assertTrue(new java.io.File(picture.getPath()).isFile());
    }
}
