/*
 * Drives PriteZaActivity's list of names under Robolectric, with ShadowMediaPlayer answering for
 * the audio player so that playback time moves only when the main looper is idled. One test checks
 * the list's contents, the highlight after a tap, follow-along highlighting during playback and
 * the pause. The other checks that playback starts again after the recitation ends and that
 * closing the screen releases the player. Both tests clear MyGlobal.userSetting first so the
 * activity loads its settings afresh.
 */
package app.priteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowMediaPlayer;

import app.lorrilor.MyGlobal;
import minevia.quranandmuslim_malay.R;

@RunWith(RobolectricTestRunner.class)
public class PriteZaActivityTest {

    @After
    public void tearDown() {
        // Media info providers are static on ShadowMediaPlayer, so without this reset the 210 s or
        // 3 s duration set by one test would reach players built later.
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void listHighlightsTappedNameAndFollowsTheRecitation() {
        // Every data source reports 210000 ms with no preparation delay, long enough that 25 s of
        // idling stays inside the recitation.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(210000, 0));
        MyGlobal.userSetting = null;
        PriteZaActivity a = Robolectric.setupActivity(PriteZaActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.listview);
        assertEquals(99, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("1. Ar-Rahman", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
        assertEquals("The Most Gracious", ((TextView) row.findViewById(R.id.tv2)).getText().toString());

        // The view is null and position and id are both 10; selection is read from the model's
        // isSelected flag, not from any row view.
        lv.performItemClick(null, 10, 10);
        assertTrue(a.nameModels.get(10).isSelected);

        View toggle = a.findViewById(R.id.toggle_play_pause);
        toggle.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.field_play_audio).getVisibility());
        // 24.5 s to 26 s of the recitation is the fifth name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // The recitation moves the highlight from the tapped row 10 to row 4, and row 10 is
        // cleared, so one name is highlighted at a time.
        assertTrue(a.nameModels.get(4).isSelected);
        assertFalse(a.nameModels.get(10).isSelected);

        toggle.performClick();
        assertFalse(a.mp.isPlaying());
        assertEquals(R.drawable.name_99_play, shadowOf(((android.widget.ImageView) toggle).getDrawable()).getCreatedFromResId());
        // Five more seconds idled while paused leave the highlight on row 4, so highlight updates
        // stop with the playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(a.nameModels.get(4).isSelected);
    }

    @Test
    public void theRecitationPlaysAgainAfterItsEndAndEndsWithTheScreen() {
        // A 3000 ms duration means the 4 s idled below runs past the end and completion is
        // handled.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MyGlobal.userSetting = null;
        ActivityController<PriteZaActivity> c = Robolectric.buildActivity(PriteZaActivity.class).setup();
        // The player answers a call its state forbids as a device's does.
        shadowOf(c.get().mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ImageView toggle = c.get().findViewById(R.id.toggle_play_pause);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After completion the toggle shows the play drawable again, and the next click must start
        // the same completed player.
        assertEquals(R.drawable.name_99_play, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertTrue(c.get().mp.isPlaying());

        // END is the shadow state after release(), so closing the screen through pause, stop and
        // destroy must release the player.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(c.get().mp).getState());
    }
}
