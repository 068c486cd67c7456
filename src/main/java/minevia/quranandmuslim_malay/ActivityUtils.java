/*
 * Wires the toolbar back control of the given activity so a tap plays the click effect, then runs
 * the activity's normal back handling.
 */
package minevia.quranandmuslim_malay;

import android.app.Activity;
import android.view.View;

import app.utils.MyEffect;

public class ActivityUtils {
    public static void listenOnToolbarBackPressed(final Activity activity) {
        activity.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                activity.onBackPressed();
            }
        });
    }
}
