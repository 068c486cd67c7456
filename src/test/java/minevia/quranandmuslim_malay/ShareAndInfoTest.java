/*
 * Robolectric tests start ShareActivity, ShareAndRatingActivity and InfoActivity, click their
 * buttons and check the intents they start, read from each activity's shadow. Before each test,
 * setUp resets MyGlobal.userSetting, runs khoitao and registers a mail activity with a mailto
 * filter in the shadow package manager. The e-mail buttons start a wrapper intent whose
 * EXTRA_INTENT holds the mail intent, which the tests unwrap before checking.
 */
package minevia.quranandmuslim_malay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lorrilor.MyGlobal;

/** Share, share-and-rate and information screens: the intents their buttons start. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndInfoTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The store link that the share texts and the Facebook share URL are expected to carry.
     */
    String store = "https://play.google.com/store/apps/details?id=minevia.quranandmuslim_malay";

    @Before
    public void setUp() {
        // Cleared so that khoitao starts from no settings rather than from what an earlier test
        // left in the static field.
        MyGlobal.userSetting = null;
        MyGlobal.khoitao(app);
        // an e-mail app, so that mailto intents resolve
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter f = new IntentFilter(Intent.ACTION_SENDTO);
        f.addDataScheme("mailto");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, f);
    }

    @Test
    public void shareButtonsStartFacebookTwitterAndEmail() throws Exception {
        // The share text reaches the screen through the share_content extra.
        Intent start = new Intent(app, ShareActivity.class).putExtra("share_content", "Prayer times for today");
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, start).setup().get();

        a.findViewById(R.id.share_fb).performClick();
        Intent fb = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        // The share URL carries the store link as its u parameter.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + store, fb.getDataString());

        a.findViewById(R.id.share_twitter).performClick();
        Intent tw = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tw.getAction());
        assertTrue(tw.getDataString().startsWith("https://twitter.com/intent/tweet"));
        // The text is the share_content, a newline, the download label, another newline and then
        // the store link.
        assertEquals("Prayer times for today\nDownload link: \n" + store, tw.getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.share_email).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, so it is unwrapped before its
        // action and text are checked.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Prayer times for today\nDownload link: \n" + store, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStore() {
        ShareAndRatingActivity a = Robolectric.buildActivity(ShareAndRatingActivity.class).setup().get();
        a.findViewById(R.id.share_rate).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        // Rating uses the market scheme with the package id rather than the web store link.
        assertEquals("market://details?id=minevia.quranandmuslim_malay", it.getDataString());
    }

    @Test
    public void infoShowsVersionAndSendsFeedback() {
        InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("Version: 1.0", ((TextView) a.findViewById(R.id.info_tv2)).getText().toString());
        a.findViewById(R.id.info_email1).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Only the end of the subject is fixed; the part before it is not checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" - FeedBack"));
    }
}
