/*
 * Lets the user pick a translation from eighteen translator names. The first entry, or one whose
 * database is already downloaded, is returned at once. Any other choice first downloads a zip
 * named after its database, unzips it into the download folder and then returns. The choice goes
 * back to the caller through setResult with code 151 and a "language" extra, after which the
 * screen closes through onBackPressed. Each row marks the entry that matches the current
 * translation setting.
 */
package app.quran;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import app.lorrilor.MyGlobal;
import app.utils.XulyFile;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.Idelegate;
import com.daltalor.mylibrary.MyAdmobController;

import java.io.File;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class ChooseLanguageActivity extends AppCompatActivity {

    Handler handler = new Handler();
    boolean lastNetworkAvailable = false;

    Runnable rNetwork = new Runnable() {
        public void run() {
        }
    };

    /**
     * Result code the caller must check for instead of RESULT_OK.
     */
    public static final int RESULT_chonlanguagemoi = 151;

    String languageSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.choose_language);
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("Quran Settings - Chọn Languages");

        ListView lv = (ListView) findViewById(R.id.common_lv);

        final String[] models = {
                QuranLorriLor.TRANSLATOR_NAME_1,
                QuranLorriLor.TRANSLATOR_NAME_2,
                QuranLorriLor.TRANSLATOR_NAME_3,
                QuranLorriLor.TRANSLATOR_NAME_4,
                QuranLorriLor.TRANSLATOR_NAME_5,
                QuranLorriLor.TRANSLATOR_NAME_6,
                QuranLorriLor.TRANSLATOR_NAME_7,
                QuranLorriLor.TRANSLATOR_NAME_8,
                QuranLorriLor.TRANSLATOR_NAME_9,
                QuranLorriLor.TRANSLATOR_NAME_10,
                QuranLorriLor.TRANSLATOR_NAME_11,
                QuranLorriLor.TRANSLATOR_NAME_12,
                QuranLorriLor.TRANSLATOR_NAME_13,
                QuranLorriLor.TRANSLATOR_NAME_14,
                QuranLorriLor.TRANSLATOR_NAME_15,
                QuranLorriLor.TRANSLATOR_NAME_16,
                QuranLorriLor.TRANSLATOR_NAME_17,
                QuranLorriLor.TRANSLATOR_NAME_18,
        };

        AdapterLv adapterLv = new AdapterLv(getApplicationContext(), R.layout.common_item_lv_text, R.id.textview, models);
        lv.setAdapter(adapterLv);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored before any branch because changeLanguageSetting reads this field, and for
                // downloads it runs later from the unzip callback.
                languageSelected = models[i];

                // first entry needs no download check
                if (i == 0) {
                    changeLanguageSetting();
                    return;
                }

                // kiem tra xem ngon ngu duoc chon da down roi chua
                MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
                // The settings are reloaded first so the check sees the latest download state.
                if (MyGlobal.userSetting.quranSetting.isLanguageDbDownloaded(models[i])) {
                    // da down roi, chi can doi setting
                    changeLanguageSetting();
                    return;
                }

                // chua down
                MyInputDownload inp = new MyInputDownload();
                inp.ac = ChooseLanguageActivity.this;
                inp.desFolderPath = MyGlobal.DOWNLOAD_path;
                // The archive name is the translation's database file name with ".sqlite" replaced
                // by ".zip", so "name.sqlite" becomes "name.zip".
                inp.desFilename = QuranLorriLor.layTenDbDich(models[i]).replace(".sqlite", ".zip");
                inp.tenfileDownload = models[i];
                // The base address can be overridden with the system property
                // quran.translation.url, and the archive name is appended to it.
                inp.downloadPath = System.getProperty("quran.translation.url", "https://downloads.example/miniservice/apphoigiao/") + inp.desFilename;

                MyDownloadManager downloadManager = new MyDownloadManager(inp);
                downloadManager.excuteDownload(new Idelegate() {
                    @Override
                    public void callBack(Object output, int idRequest) {
                        // Only idRequest 1 leads to unzipping. Other values set no result and
                        // leave the screen open. The archive is unpacked into the same download
                        // folder it was saved to.
                        if (idRequest == 1) {
                            XulyFile.unzipAndWriteFile(new File(inp.desFolderPath + "/" + inp.desFilename), new File(MyGlobal.DOWNLOAD_path), ChooseLanguageActivity.this, new Idelegate() {
                                @Override
                                public void callBack(Object value, int position) {
                                    // Only position 1 from the unzip callback counts as success
                                    // and returns the selection.
                                    if (position == 1) XulySaukhiDownloadThanhcong();
                                }
                            });
                        }
                    }
                });
            }
        });

        MyAdmobController.HienThiQCBanner(this);

        if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
            lastNetworkAvailable = true;
        }
        handler.post(rNetwork);
    }

    @Override
    public void onBackPressed() {
        // Drops pending handler work before leaving, and this runs on every exit, including the
        // one from changeLanguageSetting.
        handler.removeCallbacksAndMessages(null);
        doAction_OnBackPressed();
    }

    /**
     * Calls the superclass directly because this class overrides onBackPressed.
     */
    private void doAction_OnBackPressed() {
        super.onBackPressed();
    }

    public void XulySaukhiDownloadThanhcong() {
        changeLanguageSetting();
    }

    // sau khi chọn ngôn ngữ
    void changeLanguageSetting() {
        // The intent that started this screen is reused as the result data, so its extras are
        // returned together with "language".
        Intent intent = getIntent();
        intent.putExtra("language", languageSelected);
        setResult(ChooseLanguageActivity.RESULT_chonlanguagemoi, intent);
        // Closes the screen through the overridden back path so the handler is cleared and the
        // result set above is delivered.
        onBackPressed();
    }

    private class AdapterLv extends ArrayAdapter<String> {

        String[] models;

        public AdapterLv(Context context, int resource, int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
            this.models = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass inflates common_item_lv_text and puts the name into R.id.textview.
            // This method only adds the marker image.
            View v = super.getView(position, convertView, parent);

            ImageView imgNoti = (ImageView) v.findViewById(R.id.imageview);

            // mark the currently selected language
            MyGlobal.checkRealease_getlaiSetting(getApplicationContext());

            // The row is marked when its name equals the current translation setting, which is
            // reloaded for each row. Both branches set the image because rows are recycled.
            if (models[position].equals(MyGlobal.userSetting.quranSetting.dichNgonngu)) {
                imgNoti.setImageResource(R.drawable.prayer_cell_select);
            } else {
                imgNoti.setImageResource(R.drawable.img_accessory);
            }

            return v;
        }
    }
}
