/*
 * Builds a QuranSoraAdapter on the Robolectric application and checks that a part divider row is
 * inflated from its layout and shows its part text.
 */
package selvolin.qurantranslations.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.types.QuranSora;

/** The resource step: a row layout and a string that aapt compiled, read through the app's adapter. */
@RunWith(RobolectricTestRunner.class)
public class QuranSoraAdapterTest {
    @Test
    public void partDividerRowShowsItsPartNumber() {
        QuranSoraAdapter adapter = new QuranSoraAdapter(RuntimeEnvironment.getApplication());
        // With 2 and -1 the item is a part divider, which the row shows as Part 2.
        adapter.add(new QuranSora(2, -1));
        // A null convertView makes the adapter inflate a new row; the FrameLayout serves only as
        // the parent.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Part 2", ((TextView) row.findViewById(R.id.textView8)).getText().toString());
    }
}
