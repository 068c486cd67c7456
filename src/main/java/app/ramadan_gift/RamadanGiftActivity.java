/*
 * Shows a Ramadan greeting under a title translated into the user's language, and opens
 * ShareActivity with the greeting's text when the share button is tapped.
 */
package app.ramadan_gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import app.lorrilor.MyGlobal;
import app.utils.MyEffect;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.R;
import minevia.quranandmuslim_malay.ShareActivity;

/**
 * Shows a Ramadan greeting; Share hands its text to the app's share screen.
 */
public class RamadanGiftActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.ramadan_gift);
        ((TextView) findViewById(R.id.toolbar_title)).setText(MyGlobal.getDichSangTiengChonTuTiengAnh("Ramadan Gift"));
        ActivityUtils.listenOnToolbarBackPressed(this);

        final TextView tvGreeting = (TextView) findViewById(R.id.ramadan_gift_text);
        findViewById(R.id.ramadan_gift_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                Intent it = new Intent(getApplicationContext(), ShareActivity.class);
                // The text is read at tap time, so whatever the view shows then is shared;
                // appending "" turns the CharSequence into a String for the "share_content" extra.
                it.putExtra("share_content", tvGreeting.getText() + "");
                startActivity(it);
            }
        });
    }
}
