/*
 * Opens RamadanGiftActivity with settings cleared, checks that its greeting begins with "Ramadan
 * Mubarak", and checks that the share button starts ShareActivity carrying exactly that greeting
 * in the share_content extra.
 */
package app.ramadan_gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.lorrilor.MyGlobal;
import minevia.quranandmuslim_malay.R;
import minevia.quranandmuslim_malay.ShareActivity;

@RunWith(RobolectricTestRunner.class)
public class RamadanGiftActivityTest {

    @Test
    public void opensAndSharesGreetingThroughShareScreen() {
        MyGlobal.userSetting = null;
        RamadanGiftActivity a = Robolectric.setupActivity(RamadanGiftActivity.class);
        // The greeting is read from the screen so the shared text can be compared with what is
        // shown, not with a fixed string.
        String greeting = ((TextView) a.findViewById(R.id.ramadan_gift_text)).getText().toString();
        assertTrue(greeting.startsWith("Ramadan Mubarak"));
        a.findViewById(R.id.ramadan_gift_share).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(greeting, it.getStringExtra("share_content"));
    }
}
