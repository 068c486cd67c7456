/*
 * Shows the verses of one sura, which arrive as a serialized list, and plays the recitation of
 * that sura. Tapping a verse opens an action dialog that can bookmark it, share or copy it, play
 * the sura, or move to the next or previous sura. Moving to another sura starts a fresh copy of
 * this screen and finishes the current one. The audio uses one MediaPlayer held in a static field.
 * The source is a downloaded file or a URL, and hChoinhac runs a 200 ms loop that updates the time
 * labels and seek bar. On the separate handler h, self-reposting runnables show or hide the
 * toolbar depending on scroll direction and recent interaction. Sharing draws a verse row into a
 * bitmap, writes it as a JPEG in an AsyncTask and passes its Uri to a send intent.
 */
package app.quran;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.priteza.PlayerUtils;
import app.lorrilor.MyGlobal;
import app.utils.BitmapUtils;
import app.utils.MediaCommunication;
import app.utils.MyClipboardManager;
import app.utils.MyEffect;
import app.utils.ToastUtils;

import com.google.gson.Gson;
import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.MyAdmobController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.MainActivity;
import minevia.quranandmuslim_malay.R;

public class SuraListVerses extends AppCompatActivity {
    View fieldPlay;
    SuraModel suraModel;
    ListView lvRoot;
    AdapterLvSuraListVerses adapterRoot;
    ArrayList<SuraVerseModel> verses;
    /**
     * Set to 1 in onCreate and back to 0 when the screen leaves through onBackPressed or XulyBack;
     * being static, it can be read without an instance of the screen.
     */
    public static int flagTopActivity = 0;
    public int totalDuration = 0;
    /**
     * Static, so one player is shared by every instance of this screen and by isPlayingQuran;
     * releaseMediaPlayer sets it to null, which is why each use either checks for null or catches
     * the exception.
     */
    static MediaPlayer mp;
    TextView tvTimeLeft, tvTotalTime, tvCurrentTime, tvGiongdoc;
    ImageView togglePlayPause;
    SeekBar audioProgressBar;

    /**
     * The toolbar is visible only while the last detected scroll was upward (or there has been
     * none yet) and there was interaction within the last 5 s; scrolling down hides it within 200
     * ms even right after a tap.
     */
    Runnable rCheckTuongtacChung = new Runnable() {
        @Override
        public void run() {
            if (mIsScrollingUp) {
                if (coTuongtacDeKhongAnToolbar) {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.toolbar).setVisibility(View.GONE);
            }

            // Re-posts itself every 200 ms until h is cleared in onBackPressed, XulyBack or
            // onDestroy.
            h.postDelayed(rCheckTuongtacChung, 200);
        }
    };

    /**
     * Runs 15 s after the last restart and clears the media flag, then keeps firing every 15 s
     * until triggerCoTuongtac cancels and re-posts it.
     */
    Runnable rCheckTuongtac_AnMediaPlayer = new Runnable() {

        @Override
        public void run() {
            coTuongtacDeKhongAnMedia = false;
            h.postDelayed(rCheckTuongtac_AnMediaPlayer, 15000);
        }
    };
    /**
     * Runs 5 s after the last interaction; once it clears the flag, the next pass of
     * rCheckTuongtacChung hides the toolbar.
     */
    Runnable rCheckTuongtac_AnToolbar = new Runnable() {
        @Override
        public void run() {
            coTuongtacDeKhongAnToolbar = false;
            h.postDelayed(rCheckTuongtac_AnToolbar, 5000);
        }
    };
    /**
     * All three start true, so the toolbar shows when the screen opens and stays until the first 5
     * s timer fires or a downward scroll is seen.
     */
    boolean mIsScrollingUp = true, coTuongtacDeKhongAnMedia = true, coTuongtacDeKhongAnToolbar = true;
    /**
     * Created on the thread that builds the activity, so every runnable posted here runs on the UI
     * thread and may touch views.
     */
    Handler h = new Handler();
    boolean lastNetworkAvailable = false;
    Runnable rNetwork = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Applied to each new player in onPrepared and to the current one when toggled, so the choice
     * survives moving to a new source.
     */
    boolean isRepeating = false;
    int flagStart = 1;
    /**
     * Kept apart from h so that releaseMediaPlayer can clear all time updates without stopping the
     * toolbar checks.
     */
    Handler hChoinhac = new Handler();
    //cac ham update thanh phan phat nhac
    private Runnable mUpdateTimeTask = new Runnable() {
        // Reads mp directly with no null check; this holds because releaseMediaPlayer removes this
        // task from hChoinhac before it sets mp to null.
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            // Displaying time completed playing
            tvCurrentTime.setText(PlayerUtils.milliSecondsToTimer(currentDuration));
            // Displaying Total Duration time
            tvTotalTime.setText(PlayerUtils.milliSecondsToTimer(totalDuration));

            // Updating progress bar
            int progress = PlayerUtils.getProgressPercentage(currentDuration, totalDuration);
            audioProgressBar.setProgress(progress);

            // Running this thread after 200 milliseconds
            hChoinhac.postDelayed(this, 200);
        }
    };
    /**
     * False while a bitmap is being written; the three share buttons return early while it is
     * false, so a second tap during a save is ignored.
     */
    boolean decodeXongAnh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flagTopActivity = 1;

        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());

        setContentView(R.layout.sura_list_verses);
        // Must follow setContentView, because it looks up the player views and fills in the
        // reciter name from the current setting.
        mapViewsGdienPhatNhac();

        //hieu ung lan dau
        SharedPreferences shref = getSharedPreferences("tooltip", MODE_PRIVATE);
        String HieuungTooltip = shref.getString("landau", new String());
        // A missing key returns the default, so the flag is false on the first open and the key is
        // written at once; commit writes synchronously, so later opens find it set.
        boolean bHieuungTooltip = HieuungTooltip.equals(new String()) ? false : true;
        if (!bHieuungTooltip) {
            SharedPreferences.Editor editor = shref.edit();
            editor.putString("landau", "1");
            editor.commit();
        }

        //quay lai
        ActivityUtils.listenOnToolbarBackPressed(this);

        //tuong tac
        findViewById(R.id.toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerCoTuongtac();
            }
        });
        AppController.sendAnalyticMoTrang("Quran - Xem chi tiết một Verse");


        // Precondition: the "list" extra must be non-empty, and its first verse's indexSura picks
        // the sura whose names fill the toolbar.
        verses = (ArrayList<SuraVerseModel>) getIntent().getSerializableExtra("list");
        suraModel = SuraModel.getSuraFromListByIndex(QuranCommonResources.suras, verses.get(0).indexSura);

        {
            TextView tv = (TextView) findViewById(R.id.toolbar_tvtop);
            TextView tvBot = (TextView) findViewById(R.id.toolbar_tvbottom);
            tv.setText(suraModel.tenArap);
            FontsQuranUtils.setTitleFont(getApplicationContext(), tv);
            tvBot.setText(suraModel.index + ". " + suraModel.phienamEn);
        }
        lvRoot = (ListView) findViewById(R.id.common_lv);
        adapterRoot = new AdapterLvSuraListVerses(getApplicationContext(), 0, verses);
        lvRoot.setAdapter(adapterRoot);
        // "ayaindex" counts from 1 while setSelection counts from 0, so ayaindex 5 puts row 4 at
        // the top; the default of -1 leaves the list at its start.
        int index_vutri_scroll = getIntent().getIntExtra("ayaindex", -1);
        if (index_vutri_scroll != -1) {
            lvRoot.setSelection(index_vutri_scroll - 1);
        }
        lvRoot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, final int vutri, long id) {
                // A new dialog is built for each tap. The position of each entry is the action
                // code checked below: 0 bookmark, 1 share/copy, 2 play, 3 previous, 4 next. When
                // the play entries are left out, only codes 0 and 1 can occur.
                final Dialog dialog = new Dialog(SuraListVerses.this);
                dialog.setTitle("Choose Action");
                dialog.setContentView(R.layout.dialog_listview);
                dialog.show();

                ListView listView = (ListView) dialog.findViewById(R.id.listview);
                ArrayList<String> items = new ArrayList<>();
                final SuraVerseModel verse = verses.get(vutri);
                if (verse.isBookmarked)
                    items.add("Remove bookmark");
                else
                    items.add("Add bookmark");
                items.add("Share / Copy");

                if (!MyGlobal.isNguoiMoiKhongNgheQuran(getApplicationContext())) {
                    items.add("Play");
                    items.add("Play previous sura");
                    items.add("Play next sura");
                }

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SuraListVerses.this, android.R.layout.simple_list_item_1, items);

                listView.setAdapter(arrayAdapter);
                // Set click listener of items in list view
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> actionParent, View actionView, int action, long actionId) {
                        // Flips the flag on the shown verse and redraws the list. It then loads
                        // the stored bookmark model, adds or removes this verse and writes the
                        // model back as JSON. Finally the shared in-memory list is replaced with
                        // the model's verses so that it matches the file.
                        if (action == 0)//bookmark | un bookmark
                        {
                            if (verse.isBookmarked)
                                verse.isBookmarked = false;
                            else
                                verse.isBookmarked = true;
                            adapterRoot.notifyDataSetChanged();

                            //luu vao file save
                            Gson gson = new Gson();
                            VersesBookmarkedModel save = DbBookmarkVerses.getSaveModels(getApplicationContext());

                            save.addOrRemoveBookmark(verse);
                            //file
                            DbBookmarkVerses.save(getApplicationContext(), gson.toJson(save, VersesBookmarkedModel.class));
                            //bo nho
                            QuranCommonResources.versesBookmarked.clear();
                            QuranCommonResources.versesBookmarked.addAll(save.verses);
                        } else if (action == 1)//share | copy
                        {
                            // getChildAt counts only the rows on screen, so the list position is
                            // offset by the first visible one; tapping position 12 while row 10 is
                            // at the top gives child 2.
                            View v = lvRoot.getChildAt(vutri - lvRoot.getFirstVisiblePosition());
                            openDialogShareCopyVerse(verse, v);
                        } else if (action == 2)// play
                        {
                            XulyPlayAudio();
                        } else if (action == 3 || action == 4) {
                            // Uses the same codes, 3 for previous and 4 for next, as the player's
                            // previous and next buttons.
                            XulyPlayNext_PreviousSura(action);
                        }

                        dialog.dismiss();
                    }
                });

            }
        });

        findViewById(R.id.toolbar_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                triggerCoTuongtac();

                Intent intent = new Intent(getApplicationContext(), QuranUserSettingActivity.class);
                // Playback is paused before settings open; onActivityResult matches
                // REQUEST_quransetting and reloads the verses on return.
                pauseMediaPlayer();
                MainActivity.loadQCFullSaudoMoActivitymoi(SuraListVerses.this, intent, REQUEST_quransetting);
            }
        });
        // Direction is judged only when the scroll state changes, by comparing the first visible
        // row with the last one seen (starting at 0); an unchanged position keeps the previous
        // direction.
        lvRoot.setOnScrollListener(new AbsListView.OnScrollListener() {
            int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                triggerCoTuongtac();
                if (scrollState == SCROLL_STATE_IDLE) {
                    Log.i("a", "scrolling stopped...");
                }
                if (view.getId() == lvRoot.getId()) {
                    final int currentFirstVisibleItem = lvRoot.getFirstVisiblePosition();

                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        mIsScrollingUp = false;
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        mIsScrollingUp = true;
                    }

                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Both are set up before a possible autoplay, so the toolbar timers run and the player
        // buttons have listeners by the time playback starts.
        XulyCheckTuongtac();
        XulyTuongtacMediaPlayer();
        // kiem tra play audio hay khong
        {
            // XulyPlayNext_PreviousSura sets "playmedia" to 1, so a screen opened for another sura
            // starts playing at once.
            if (getIntent().getIntExtra("playmedia", 0) == 1) {
                XulyPlayAudio();
            }
        }

        //hinh qc
        MyAdmobController.HienThiQCBanner(this);

        if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
            lastNetworkAvailable = true;
        }
        h.post(rNetwork);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen the system destroys, e.g. on rotation, stops its self-reposting checks and
        // time updates here, so they no longer hold it.
        h.removeCallbacksAndMessages(null);
        hChoinhac.removeCallbacksAndMessages(null);
    }

    /**
     * Any exception from the player is ignored, and the button shows the play icon either way.
     */
    void pauseMediaPlayer() {
        try {
            if (mp != null && mp.isPlaying()) mp.pause();
        } catch (Exception e) {

        }
        togglePlayPause.setImageResource(R.drawable.name_99_play);
    }

    /**
     * Wires the player's previous, next and repeat buttons; the previous and next buttons reuse
     * action codes 3 and 4 from the verse dialog.
     */
    void XulyTuongtacMediaPlayer() {
        //xu ly nut back | next trong khi nghe quran
        findViewById(R.id.play_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                XulyPlayNext_PreviousSura(4);
            }
        });

        findViewById(R.id.play_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                XulyPlayNext_PreviousSura(3);
            }
        });

        findViewById(R.id.download).setVisibility(View.GONE);

        final ImageView ivtoggleRepeat = (ImageView) findViewById(R.id.toggle_repeat);
        ivtoggleRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                if (isRepeating) {
                    isRepeating = false;
                    ivtoggleRepeat.setImageResource(R.drawable.non_repeat);
                } else {
                    isRepeating = true;
                    ivtoggleRepeat.setImageResource(R.drawable.repeat);
                }

                // Only the current player is changed here; a player built later takes the same
                // value in onPrepared.
                if (mp != null) mp.setLooping(isRepeating);
            }
        });
    }

    /**
     * Picks the neighbouring sura in the range 1 to 114 and wraps at both ends. Action 3 from sura
     * 2 gives 1, and from sura 1 it keeps the default of 114. Any other action moves forward, and
     * from 114 it gives 1. The new screen gets that sura's verses and "playmedia" but no
     * "ayaindex", so its list starts at the top.
     */
    void XulyPlayNext_PreviousSura(int action) {
        int indexSura_setting = suraModel.index;
        {
            int indexSura_new = 114;
            if (action == 3)//back sura
            {
                if (indexSura_setting > 1) {
                    indexSura_new = indexSura_setting - 1;
                }
            } else//next sura
            {
                if (indexSura_setting == 114) {
                    indexSura_new = 1;
                } else {
                    indexSura_new = indexSura_setting + 1;
                }
            }

            indexSura_setting = indexSura_new;
        }
        ArrayList<SuraVerseModel> verses = new DbQuranTongthe(getApplicationContext()).getListVersesOfSura(indexSura_setting);
        Intent i = new Intent(getApplicationContext(), SuraListVerses.class);
        i.putExtra("list", verses);
        i.putExtra("playmedia", 1);

        // The order matters: the current player is released first, so the new screen never plays
        // alongside it. XulyBack then finishes this screen, which does not release the player on
        // its own.
        releaseMediaPlayer();
        XulyBack();
        startActivity(i);


    }

    /**
     * The time updates are cleared before release, because mUpdateTimeTask calls mp without
     * checking for null.
     */
    void releaseMediaPlayer() {
        hChoinhac.removeCallbacksAndMessages(null);

        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    /**
     * Every interaction sets both flags again and restarts their timers, so the 15 s and 5 s
     * delays count from the latest interaction.
     */
    void triggerCoTuongtac() {
        //trigger viec co tuong tac
        coTuongtacDeKhongAnMedia = true;
        restartCheckAnMediaPlayer();

        coTuongtacDeKhongAnToolbar = true;
        restartCheckAnToolbar();
    }

    /**
     * Removing the runnable before posting it again keeps a single pending copy, so repeated taps
     * do not stack timers.
     */
    void restartCheckAnMediaPlayer() {
        h.removeCallbacks(rCheckTuongtac_AnMediaPlayer);
        h.postDelayed(rCheckTuongtac_AnMediaPlayer, 15000);
    }

    void restartCheckAnToolbar() {
        h.removeCallbacks(rCheckTuongtac_AnToolbar);
        h.postDelayed(rCheckTuongtac_AnToolbar, 5000);
    }

    /**
     * Starts both hide timers and the 200 ms visibility loop; this is called once, from onCreate.
     */
    void XulyCheckTuongtac() {
        restartCheckAnMediaPlayer();
        restartCheckAnToolbar();
        h.post(rCheckTuongtacChung);
    }

    //phat audio
    int REQUEST_quransetting = 90;

    /**
     * Picks the source for the current reciter and sura. A downloaded file is preferred; otherwise
     * the download URL is used if the network is up. With neither, an alert is shown and the
     * current player is left untouched.
     */
    void XulyPlayAudio() {
        QuranLorriLor model = MyGlobal.userSetting.quranSetting;
        if (model.isChapterByReciterDownloaded(suraModel.index, model.reciterName)) {
            XulyPlayAudio(QuranLorriLor.layPathFileAudioSauKhiDownload(model.reciterName, suraModel.index));

        } else {
            if (CheckInternet.isNetworkAvailable(this.getApplicationContext())) XulyPlayAudio(QuranLorriLor.layUrlDownloadReciterSura(model.reciterName, suraModel.index));
            else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                alertDialogBuilder.setMessage("You need to enable internet connection to listen quran.");
                alertDialogBuilder.setIcon(lib.waktusolat.mxh.R.drawable.ic_launcher);
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialogBuilder.show();
            }
        }
    }


    void chuyenTrangDownloadAudioSura() {
        Intent intent = new Intent(getApplicationContext(), QuranManageFilesActivity.class);
        intent.putExtra("name", MyGlobal.userSetting.quranSetting.reciterName);
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            togglePlayPause.setImageResource(R.drawable.name_99_play);
        }
        MainActivity.loadQCFullSaudoMoActivitymoi(SuraListVerses.this, intent, REQUEST_quransetting);
    }


    @Override
    public void onBackPressed() {
        flagTopActivity = 0;
        releaseMediaPlayer();
        h.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * Clears the toolbar checks and finishes the screen but leaves the player alone; the caller
     * releases it when needed.
     */
    public void XulyBack() {
        flagTopActivity = 0;
        h.removeCallbacksAndMessages(null);
        super.finish();

    }

    /**
     * Takes either a local file path or a URL. The panel and the pause icon are shown before the
     * source is ready, and any earlier player is released, so only one player exists at a time.
     */
    void XulyPlayAudio(String path)//@pram: luu tru hoac internet
    {
        findViewById(R.id.field_choinhac).setVisibility(View.VISIBLE);
        togglePlayPause.setImageResource(R.drawable.name_99_pause);

        releaseMediaPlayer();
        mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            // prepareAsync returns at once, so a stream does not hold up the screen. Playback and
            // the time updates start once the source is ready; a source that fails to prepare
            // never starts, and the play button then builds a fresh player.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.setVolume(1, 1);
                    player.setLooping(isRepeating);
                    player.start();
                    updateGiaodienPhatnhac();
                }
            });
            mp.prepareAsync();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // play || pause
        togglePlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mp.isPlaying()) {
                        hChoinhac.removeCallbacksAndMessages(null);
                        mp.pause();

                        togglePlayPause.setImageResource(R.drawable.name_99_play);
                    } else {
                        fieldPlay.setVisibility(View.VISIBLE);
                        updateGiaodienPhatnhac();
                        // When less than 500 ms remain, the whole player is rebuilt instead of
                        // resumed; with a 60000 ms track at 59700 ms, 300 is under 500, so it
                        // restarts from the beginning.
                        if ((mp.getDuration() - mp.getCurrentPosition()) < 500) {
                            XulyPlayAudio();
                        } else
                            mp.start();

                        togglePlayPause.setImageResource(R.drawable.name_99_pause);
                    }


                } catch (Exception e) {
                    // Any failure, such as mp being null after a release or in a state that
                    // rejects the call, builds a new player for the current sura.
                    XulyPlayAudio();
                }
            }
        });

        // Listening to Seekbar drag event
        audioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Time updates are stopped during a drag so the loop does not move the thumb under
                // the finger. They restart after the seek, which turns the bar's progress back
                // into milliseconds.
                hChoinhac.removeCallbacks(mUpdateTimeTask);
                try {
                    int totalDuration2 = mp.getDuration();
                    int currentPosition = PlayerUtils.progressToTimer(seekBar.getProgress(), totalDuration2);

                    // forward or backward to the chosen position
                    mp.seekTo(currentPosition);

                    // update timer progress again
                    updateGiaodienPhatnhac();
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                hChoinhac.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

    }


    void mapViewsGdienPhatNhac() {
        tvTimeLeft = (TextView) findViewById(R.id.tv_time_left);
        audioProgressBar = (SeekBar) findViewById(R.id.audioProgressBar);
        togglePlayPause = (ImageView) findViewById(R.id.toggle_play_pause);
        fieldPlay = findViewById(R.id.field_play_audio);

        tvGiongdoc = (TextView) findViewById(R.id.tv_nguoidoc);
        tvGiongdoc.setText(MyGlobal.userSetting.quranSetting.reciterName);

        tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        tvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
    }

    /**
     * Returns false when there is no player, and also when isPlaying throws because the player is
     * in an unusable state.
     */
    public static boolean isPlayingQuran() {
        try {
            boolean choinhac = mp != null;
            if (choinhac)
                choinhac = mp.isPlaying();
            return choinhac;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clearing first keeps a single update loop running; the first tick comes 100 ms later and
     * then every 200 ms.
     */
    private void updateGiaodienPhatnhac() {
        hChoinhac.removeCallbacksAndMessages(null);
        hChoinhac.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * vVerse is the on-screen row for the verse, and it is drawn into the shared image. After each
     * capture the list is redrawn through notifyDataSetChanged.
     */
    void openDialogShareCopyVerse(final SuraVerseModel verse, final View vVerse) {
        final Dialog dialog = new Dialog(SuraListVerses.this, android.R.style.Theme_Holo_Light_Dialog);
        dialog.setContentView(R.layout.quran_share_copy);
        dialog.setTitle("Share and Copy");
        dialog.show();

        View btShareFacebook = dialog.findViewById(R.id.share_fb);
        View btShareEmail = dialog.findViewById(R.id.share_email);
        View btShareTwitter = dialog.findViewById(R.id.share_twitter);

        btShareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!decodeXongAnh) return;
                MyEffect.playClickedEffect(view);

                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap bmFrameLayout = BitmapUtils.getBitmapFromItemListView(vVerse, lvRoot);
                adapterRoot.notifyDataSetChanged();
                //background
                shareAnhBitmap_Facebook(bmFrameLayout);
                dialog.cancel();
            }
        });
        btShareTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!decodeXongAnh) return;
                MyEffect.playClickedEffect(view);

                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap bmFrameLayout = BitmapUtils.getBitmapFromItemListView(vVerse, lvRoot);
                adapterRoot.notifyDataSetChanged();
                shareAnhBitmap_Twitter(verse.getTextShare(), bmFrameLayout);
                dialog.cancel();
            }
        });
        btShareEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!decodeXongAnh) return;
                MyEffect.playClickedEffect(view);

                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap bmFrameLayout = BitmapUtils.getBitmapFromItemListView(vVerse, lvRoot);
                adapterRoot.notifyDataSetChanged();
                shareAnhBitmap_Email(verse.getTextShare(), bmFrameLayout);
                dialog.cancel();
            }
        });
        // Unlike the share buttons, this one does not check decodeXongAnh or the network, since it
        // only writes the image and refreshes the gallery.
        dialog.findViewById(R.id.save_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View c) {
                MyEffect.playClickedEffect(c);

                Bitmap bmFrameLayout = BitmapUtils.getBitmapFromItemListView(vVerse, lvRoot);
                adapterRoot.notifyDataSetChanged();
                //background
                new LuuAnhBitmapTask(bmFrameLayout).execute();
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.copy_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View c) {
                MyEffect.playClickedEffect(c);

                MyClipboardManager.copyTextToClipboard(getApplicationContext(), verse.getTextCopy());
                ToastUtils.showToast("Copied", getApplicationContext());
                dialog.cancel();
            }
        });
    }

    /**
     * Looks for the first activity that accepts an image SEND whose package name starts with the
     * checked prefix, and pins the intent to that package. If none is found, only a toast is shown
     * and the bitmap is not saved.
     */
    public void shareAnhBitmap_Facebook(Bitmap bm) {
        boolean installed = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(share, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                share.setPackage(info.activityInfo.packageName);
                installed = true;
                break;
            }
        }
        if (installed) {
            new LuuvaShareAnhBitmapTask(share, bm).execute();
        } else Toast.makeText(getApplicationContext(), "No facebook app found ..", Toast.LENGTH_SHORT).show();
    }


    /**
     * Sends the verse text with a store link and targets the first matching activity by its exact
     * class. If none matches, a web page is opened with ACTION_VIEW, a toast is shown and the
     * bitmap is not saved.
     */
    public void shareAnhBitmap_Twitter(String text, Bitmap bm) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String Link = "";
        Link = Link + "Download" + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + Link);
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        boolean trovato = false;
        for (ResolveInfo el : matches) {
            if (el.activityInfo.packageName.startsWith("com.twitter.android")) {
                intent.setClassName(el.activityInfo.packageName, el.activityInfo.name);
                trovato = true;
                break;
            }
        }
        if (trovato == false) {
            Intent intent1 = new Intent();
            intent1.putExtra(Intent.EXTRA_TEXT, Link);
            intent1.setAction(Intent.ACTION_VIEW);
            String url = "https://twitter.com/intent/tweet?text=message&via=profileName";
            intent1.setData(Uri.parse(url));
            startActivity(intent1);
            Toast.makeText(getApplicationContext(), "No Twitter app found...", Toast.LENGTH_SHORT).show();
        } else {
            new LuuvaShareAnhBitmapTask(intent, bm).execute();
        }
    }


    /**
     * The image is written on the calling thread before the chooser opens, and the chooser opens
     * only if some activity accepts the mailto intent. Request code 1 is not acted on in
     * onActivityResult.
     */
    public void shareAnhBitmap_Email(String text, Bitmap bm) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        String Link = "Download:\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        intent.setType("image/*");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, text);
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + Link);
        intent.putExtra(Intent.EXTRA_STREAM, luuAnhBimapvaoBonho(false, bm));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "Send email"), 1);
        }
    }

    /**
     * Builds a new file name each time by putting the current time in milliseconds in place of
     * "{}" in the path template. The JPEG is written at quality 100. A write error is only
     * printed, and the Uri of the file is still returned.
     */
    Uri luuAnhBimapvaoBonho(boolean refreshGallery, Bitmap bitmap) {
        String fname = MyGlobal.ALBUM_khuon_path;
        File file = new File(fname.replace("{}", System.currentTimeMillis() + ""));

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri bitmapUri = Uri.fromFile(file);
        if (refreshGallery) {
            /// quet lai thu vien
            MediaCommunication.refreshGalleryForNewFile(file, getApplicationContext());
        }
        return bitmapUri;
    }

    /**
     * Clears decodeXongAnh on the UI thread, writes the file in the background with a gallery
     * refresh, then sets the flag again and confirms with a toast.
     */
    private class LuuAnhBitmapTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        public LuuAnhBitmapTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            decodeXongAnh = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            luuAnhBimapvaoBonho(true, bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            decodeXongAnh = true;
            ToastUtils.showToast("Image saved successfully!", getApplicationContext());
        }
    }

    /**
     * Writes the bitmap in the background without a gallery refresh, then attaches its Uri as
     * EXTRA_STREAM and launches the prepared intent. decodeXongAnh is set back to true only when a
     * Uri came back.
     */
    private class LuuvaShareAnhBitmapTask extends AsyncTask<Void, Void, Uri> {
        Intent intent;
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            decodeXongAnh = false;
        }

        public LuuvaShareAnhBitmapTask(Intent intent, Bitmap bitmap) {
            this.intent = intent;
            this.bitmap = bitmap;
        }

        @Override
        protected Uri doInBackground(Void... params) {
            return luuAnhBimapvaoBonho(false, bitmap);
        }

        @Override
        protected void onPostExecute(Uri result) {
            if (result != null) {
                intent.putExtra(Intent.EXTRA_STREAM, result);
                startActivity(intent);
                decodeXongAnh = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the settings screen, whatever its result code, reloads this sura's
        // verses and sets a new adapter, so the list starts again from its first row.
        if (requestCode == REQUEST_quransetting) {
            verses = new DbQuranTongthe(getApplicationContext()).getListVersesOfSura(suraModel.index);
            adapterRoot = new AdapterLvSuraListVerses(getApplicationContext(), 0, verses);
            lvRoot.setAdapter(adapterRoot);
        }
    }

}
