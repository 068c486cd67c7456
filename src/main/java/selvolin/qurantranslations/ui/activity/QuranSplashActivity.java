/*
 * Entry screen that decides whether the translation databases must be copied before reading. On
 * API 21 and later it first asks for write-storage permission and quits if the user refuses. The
 * check then runs on a background thread that looks for nine known .sqlite files in the app's
 * databases subfolder. A missing folder, a set recopy flag, or an incomplete set routes to
 * QuranDataActivity; a full set routes to QuranActivity. The language choice from the launching
 * intent is kept in the static LANG_INIT for QuranActivity to read.
 */
package selvolin.qurantranslations.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.database.QuranConfigPreferences;

import java.io.File;

public class QuranSplashActivity extends AppCompatActivity {
    /**
     * Read by QuranActivity: 1 selects Indonesian, 2 selects English, and 1 is the default.
     */
    public static int LANG_INIT = 1;
    public static final String KEY_LANG_INPUT = "language";
    public static Context applicationContext;
    /**
     * Request code that onRequestPermissionsResult matches to find this permission answer.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Assigned only when the permission was already granted on API 21 or later.
     */
    public static String appPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quran_activity_splash);
        LANG_INIT = getIntent().getIntExtra(KEY_LANG_INPUT, 1);

        applicationContext = getApplication();

        // Below API 21, no runtime permission is asked and the check starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            if (ContextCompat.checkSelfPermission(QuranSplashActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(QuranSplashActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_STORAGE);
            } else {

                appPath = QuranSplashActivity.this.getApplicationContext().getFilesDir().getAbsolutePath();

                copyThread();
            }
        else {
            copyThread();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    copyThread();

                } else {

                    // On denial, a toast explains the cause and the screen closes without checking
                    // or copying.
                    Toast.makeText(QuranSplashActivity.this, "The application can't start without this permission", Toast.LENGTH_LONG).show();
                    QuranSplashActivity.this.finish();
                }
                return;
            }
        }
    }

    /**
     * Runs the file-system check on a new thread instead of the main thread.
     */
    public void copyThread() {

        Thread t = new Thread(new DatabaseCheckRunnable());
        t.start();
    }

    class DatabaseCheckRunnable implements Runnable {

        @Override
        public void run() {

            int fileCount = 0;
            File file = new File(getApplicationInfo().dataDir +
                    "/databases/bluehomestudion_qurantranslator/");

            // A missing folder is created, then the copy screen is opened.
            if (!file.exists()) {
                file.mkdirs();
                startActivity(new Intent(QuranSplashActivity.this, QuranDataActivity.class));
                QuranSplashActivity.this.finish();
            } else {
                // A set recopy flag forces the copy screen even when every file is present.
                if (QuranConfigPreferences.getRecopyFlag(QuranSplashActivity.this)) {
                    startActivity(new Intent(QuranSplashActivity.this, QuranDataActivity.class));
                    QuranSplashActivity.this.finish();
                    return;
                } else
                    for (File f : file.listFiles()) {

                        // Only exact names among the nine count; other files in the folder, such
                        // as journals, add nothing. Names in one directory are unique, so each
                        // file counts at most once.
                        if ("english.sqlite".equals(f.getName()) && !f.getName().contains("sqlite-journal")) {
                            fileCount++;
                        } else if ("german.sqlite".equals(f.getName()) && !f.getName().contains("sqlite-journal")) {
                            fileCount++;
                        } else if ("somali.sqlite".equals(f.getName()) && !f.getName().contains("sqlite-journal")) {
                            fileCount++;
                        } else if ("spanish.sqlite".equals(f.getName()) && !f.getName().contains("sqlite-journal")) {
                            fileCount++;
                        } else if ("russian.sqlite".equals(f.getName()) && !f.getName().contains("sqlite-journal")) {
                            fileCount++;
                        } else if ("turkish.sqlite".equals(f.getName()) && !f.getName().contains("sqlite-journal")) {
                            fileCount++;
                        } else if ("indonsian.sqlite".equals(f.getName()) && !f.getName().contains("sqlite-journal")) {
                            fileCount++;
                        } else if ("italian.sqlite".equals(f.getName()) && !f.getName().contains("sqlite-journal")) {
                            fileCount++;
                        } else if ("french.sqlite".equals(f.getName()) && !f.getName().contains("sqlite-journal")) {
                            fileCount++;
                        }

                    }
                // Missing any of the nine databases, including all of them, opens the copy screen.
                // Only a full set goes straight to QuranActivity.
                if (fileCount != 9) {
                    startActivity(new Intent(QuranSplashActivity.this, QuranDataActivity.class));
                    QuranSplashActivity.this.finish();
                } else {
                    startActivity(new Intent(QuranSplashActivity.this, QuranActivity.class));
                    QuranSplashActivity.this.finish();
                }
            }
        }
    }
}
