/*
 * Tests the tasbeeh counter screen under Robolectric. Each tap on the tap button adds one to the
 * shown count, and the count survives into a newly created instance of the activity. Reset sets it
 * back to "0", and that value also carries over into the next new instance.
 */
package app.zikr_tasbeeh;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.lorrilor.MyGlobal;
import minevia.quranandmuslim_malay.R;

@RunWith(RobolectricTestRunner.class)
public class Zirk_TasbeehMainTest {

    @Test
    public void countsResetsAndKeepsCount() {
        // Clears the shared static `userSetting` before the first activity is built, so every run
        // of this test starts from that state.
        MyGlobal.userSetting = null;
        Zirk_TasbeehMain a = Robolectric.setupActivity(Zirk_TasbeehMain.class);
        for (int i = 0; i < 3; i++) a.findViewById(R.id.tasbeeh_tap).performClick();
        assertEquals("3", ((TextView) a.findViewById(R.id.tasbeeh_count)).getText().toString());

        // A second, separate activity instance still shows "3", so the count is stored somewhere
        // outside the first instance rather than held in its views.
        Zirk_TasbeehMain again = Robolectric.setupActivity(Zirk_TasbeehMain.class);
        assertEquals("3", ((TextView) again.findViewById(R.id.tasbeeh_count)).getText().toString());
        again.findViewById(R.id.tasbeeh_reset).performClick();
        assertEquals("0", ((TextView) again.findViewById(R.id.tasbeeh_count)).getText().toString());
        // A third new instance also reads "0", which shows that the reset was stored and not only
        // drawn on the second screen.
        assertEquals("0", ((TextView) Robolectric.setupActivity(Zirk_TasbeehMain.class).findViewById(R.id.tasbeeh_count)).getText().toString());
    }
}
