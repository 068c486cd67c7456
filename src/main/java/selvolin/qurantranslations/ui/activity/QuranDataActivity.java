/*
 * Shows progress while QuranDatabaseCopyService copies and unzips the databases, then opens
 * QuranActivity. The service is started here unless it is already running. Progress arrives as
 * local "coping_main_database" broadcasts whose int extras drive a progress bar and a status
 * label, and a non-zero "finish" extra moves on to the main screen.
 */
package selvolin.qurantranslations.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.service.QuranDatabaseCopyService;
import selvolin.qurantranslations.utilities.Quranhelpers;

public class QuranDataActivity extends AppCompatActivity {

    private ProgressBar copyPar;
    private TextView operation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quran_activity_data);

        init();
        // Progress updates are received from here until onDestroy, so a finish that comes while
        // this screen is paused or stopped still opens the main screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(copyData, new IntentFilter("coping_main_database"));
    }

    private void init() {
        copyPar = (ProgressBar) findViewById(R.id.progressBar);
        operation = (TextView) findViewById(R.id.textView7);

        // Skipping the start when the service already runs keeps a recreated screen, such as after
        // rotation, from launching a second copy.
        if (!Quranhelpers.isMyServiceRunning(QuranDataActivity.this, QuranDatabaseCopyService.class))
            startService(new Intent(QuranDataActivity.this, QuranDatabaseCopyService.class));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so no updates reach a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(copyData);

    }

    public BroadcastReceiver copyData = new CopyProgressReceiver();


    class CopyProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Missing extras read as 0, so a broadcast without sizes resets the bar to 0 of 0.
            int fileSize = intent.getIntExtra("file_size", 0);
            int copiedSize = intent.getIntExtra("copying_size", 0);
            copyPar.setMax(fileSize);
            copyPar.setProgress(copiedSize);
            // The key is spelled "upzip". Any non-zero value hides the bar and shows the unzip
            // status text.
            int unzip = intent.getIntExtra("upzip", 0);
            if (unzip != 0) {
                copyPar.setVisibility(View.GONE);
                operation.setText("Unzipping...");
            }

            int finish = intent.getIntExtra("finish", 0);
            // Finishing after starting QuranActivity removes this screen from the back stack, so
            // back does not return to the copy screen.
            if (finish != 0) {
                Intent i = new Intent(QuranDataActivity.this, QuranActivity.class);
                startActivity(i);
                QuranDataActivity.this.finish();
            }

        }
    }


}
