/*
 * Lists every sura for the reciter passed in the "name" intent extra and lets the user download
 * audio for one sura, download an archive of all suras, or clear the reciter's download records.
 * Whether a sura counts as downloaded comes from the shared MyGlobal.userSetting.quranSetting,
 * which each handler reloads with checkRealease_getlaiSetting before reading. A single download
 * records suraIndexDownload, which the row click sets before the download starts. A download-all
 * is unzipped into the download folder before any index is recorded. XulySaukhiDownloadThanhcong
 * then adds the indexes, saves the setting and refreshes the list icons.
 */
package app.quran;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.lorrilor.GlobalResources;
import app.lorrilor.MyGlobal;
import app.utils.MyEffect;
import app.utils.ToastUtils;
import app.utils.XulyFile;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.Idelegate;
import com.daltalor.mylibrary.MyAdmobController;

import java.io.File;
import java.util.ArrayList;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class QuranManageFilesActivity extends AppCompatActivity {
    String reciterName;
    ListView lv;
    public AdapterLv adapterLv;
    /**
     * The 1-based row number of the last tapped row, set in the click handler and read by
     * XulySaukhiDownloadThanhcong when a single-sura download reports success.
     */
    int suraIndexDownload = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.quran_setting_manage_files);
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("Quran Settings - Manage Files Audio");
        reciterName = getIntent().getStringExtra("name");
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(reciterName);
        lv = (ListView) findViewById(R.id.common_lv);
        adapterLv = new AdapterLv(getApplicationContext(), 0, 0, QuranCommonResources.suras);
        lv.setAdapter(adapterLv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list position is 0-based, so tapping the first row stores 1, matching the
                // chapter numbering used by getView.
                suraIndexDownload = i + 1;
                MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
                QuranLorriLor quranUser = MyGlobal.userSetting.quranSetting;
                // Rows already marked as downloaded do nothing; otherwise the network is checked
                // first and a toast is shown instead of starting a download when offline.
                if (quranUser.isChapterByReciterDownloaded(QuranCommonResources.suras.get(i).index, reciterName)) {
                    // already downloaded, nothing to do
                } else {
                    if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                        ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, getApplicationContext());
                    } else {
                        downloadSuraByReciter(QuranCommonResources.suras.get(i));
                    }
                }
            }
        });
        findViewById(R.id.download_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                downloadAllSurasByReciter();
            }
        });
        findViewById(R.id.delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
                // Only the records in the shared setting are cleared and saved; the list is
                // refreshed on a new main-thread Handler 1000 ms later, together with the
                // confirmation toast.
                MyGlobal.userSetting.quranSetting.clearReciterModels();
                MyGlobal.saveUserSettings(getApplicationContext());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapterLv.notifyDataSetChanged();
                        ToastUtils.showToast("Delete successful!", getApplicationContext());
                    }
                }, 1000);
            }
        });
        MyAdmobController.HienThiQCBanner(this);
        // Connectivity is sampled once at start into lastNetworkAvailable before rNetwork is
        // posted on the activity's handler.
        if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
            lastNetworkAvailable = true;
        }
        handler.post(rNetwork);
    }

    Handler handler = new Handler();
    boolean lastNetworkAvailable = false;
    Runnable rNetwork = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public void onBackPressed() {
        // Removes everything still queued on this activity's handler before the normal back
        // handling finishes the screen.
        handler.removeCallbacksAndMessages(null);
        doAction_OnBackPressed();
    }

    private void doAction_OnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Row adapter that shows "index. phienamEn" and picks the icon from the sura's downloaded
     * state in the shared setting.
     */
    private class AdapterLv extends ArrayAdapter<SuraModel> {
        LayoutInflater inflater;
        ArrayList<SuraModel> models;

        public AdapterLv(Context context, int resource, int textViewResourceId, ArrayList<SuraModel> _models) {
            super(context, resource, textViewResourceId, _models);
            inflater = LayoutInflater.from(getApplicationContext());
            models = _models;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated only when there is no recycled row; the holder stored as the view
            // tag lets recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_item_lv_text, parent, false);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.textview);
                holder.iv = (ImageView) convertView.findViewById(R.id.imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(models.get(position).index + ". " + models.get(position).phienamEn);
            MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
            QuranLorriLor quranUser = MyGlobal.userSetting.quranSetting;
            // Row position p is checked as chapter p + 1, so row 0 is chapter 1; the list order
            // must follow chapter numbers for the icon to be right.
            if (quranUser.isChapterByReciterDownloaded(position + 1, reciterName)) {
                holder.iv.setImageResource(R.drawable.prayer_cell_select);
            } else {
                holder.iv.setImageResource(R.drawable.img_accessory);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv;
            ImageView iv;
        }
    }

    /**
     * Builds the download input: the display name is "index. phienamEn", and the destination file
     * name and URL come from QuranLorriLor for this reciter and sura. A callback code of 1 records
     * the single sura.
     */
    void downloadSuraByReciter(SuraModel model) {
        MyInputDownload input = new MyInputDownload();
        input.ac = this;
        input.tenfileDownload = model.index + ". " + model.phienamEn;
        input.desFolderPath = MyGlobal.DOWNLOAD_path;
        input.desFilename = QuranLorriLor.layTenFileAudioSauKhiDownload(reciterName, model.index);
        input.downloadPath = QuranLorriLor.layUrlDownloadReciterSura(reciterName, model.index);
        //tao taskdownload
        MyDownloadManager task = new MyDownloadManager(input);
        task.excuteDownload(new Idelegate() {
            @Override
            public void callBack(Object resultObject, int code) {
                if (code == 1) XulySaukhiDownloadThanhcong(false);
            }
        });
        AppController.sendAnalyticTrongTrang("Download audio quran " + reciterName);
    }

    /**
     * Downloads one archive for the reciter; -1 is passed as the sura index when building the
     * destination file name.
     */
    void downloadAllSurasByReciter() {
        MyInputDownload input = new MyInputDownload();
        input.ac = this;
        input.tenfileDownload = reciterName;
        input.desFolderPath = MyGlobal.DOWNLOAD_path;
        input.desFilename = QuranLorriLor.layTenFileAudioSauKhiDownload(reciterName, -1);
        input.downloadPath = QuranLorriLor.layUrlDownloadReciterAllSuras(reciterName);
        //tao taskdownload
        MyDownloadManager task = new MyDownloadManager(input);
        task.excuteDownload(new Idelegate() {
            @Override
            public void callBack(Object resultObject, int code) {
                if (code == 1) {
                    // The archive saved at desFolderPath/desFilename is unzipped into
                    // MyGlobal.DOWNLOAD_path, and suras are recorded only when the unzip callback
                    // reports 1.
                    XulyFile.unzipAndWriteFile(new File(input.desFolderPath + "/" + input.desFilename), new File(MyGlobal.DOWNLOAD_path), QuranManageFilesActivity.this, new Idelegate() {
                        @Override
                        public void callBack(Object value, int position) {
                            if (position == 1) XulySaukhiDownloadThanhcong(true);
                        }
                    });
                }
            }
        });
        AppController.sendAnalyticTrongTrang("Download audio quran " + reciterName);
    }

    /**
     * Records downloaded suras in the reciter's list, persists the setting and redraws the rows so
     * their icons re-read the updated state.
     */
    public void XulySaukhiDownloadThanhcong(boolean isdownloadAllSuras) {
        //set true cho chapter vua download trong userSetting
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        QuranLorriLor quranUser = MyGlobal.userSetting.quranSetting;
        // The map must already hold a list for reciterName, since the result is used directly
        // without a null check.
        ArrayList<Integer> surasDownloadeds = quranUser.reciterDownloadeds.get(reciterName);
        if (isdownloadAllSuras == false) {
            // Indexes are appended without a duplicate check, so a download-all adds every sura
            // index even when some are already in the list.
            surasDownloadeds.add(suraIndexDownload);
        } else {
            for (SuraModel model : QuranCommonResources.suras) {
                surasDownloadeds.add(model.index);
            }
        }
        // Saving happens before the refresh so the setting persists even if the view is gone.
        MyGlobal.saveUserSettings(getApplicationContext());
        adapterLv.notifyDataSetChanged();
    }
}
