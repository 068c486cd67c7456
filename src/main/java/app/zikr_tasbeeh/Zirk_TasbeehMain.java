/*
 * Every change to the count goes through hienthiCount, which sets count, saves it under "count" in
 * the private "zikr_tasbeeh" preferences and shows it. So prefs and tvCount must be assigned in
 * onCreate before the first hienthiCount call.
 */
package app.zikr_tasbeeh;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import app.lorrilor.MyGlobal;
import app.utils.MyEffect;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.R;

/**
 * Tasbeeh counter: each tap adds one, reset sets it back to 0, and the count is kept in
 * preferences between visits.
 */
public class Zirk_TasbeehMain extends AppCompatActivity {

    SharedPreferences prefs;
    TextView tvCount;
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.zikr_tasbeeh);
        ((TextView) findViewById(R.id.toolbar_title)).setText(MyGlobal.getDichSangTiengChonTuTiengAnh("Tasbeeh"));
        ActivityUtils.listenOnToolbarBackPressed(this);

        prefs = getSharedPreferences("zikr_tasbeeh", MODE_PRIVATE);
        tvCount = (TextView) findViewById(R.id.tasbeeh_count);
        // Restores the saved count, 0 on the first visit, and fills the in-memory count used by
        // the tap handler.
        hienthiCount(prefs.getInt("count", 0));

        findViewById(R.id.tasbeeh_tap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works from the in-memory count, so a saved 33 becomes 34 on one tap and is
                // written at once.
                hienthiCount(count + 1);
            }
        });
        findViewById(R.id.tasbeeh_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                hienthiCount(0);
            }
        });
    }

    void hienthiCount(int newCount) {
        count = newCount;
        // apply saves in the background, and the stored value follows every tap without a separate
        // save when leaving.
        prefs.edit().putInt("count", count).apply();
        tvCount.setText("" + count);
    }
}
