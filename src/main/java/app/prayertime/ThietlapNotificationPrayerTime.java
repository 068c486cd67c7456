/*
 * Lets the user choose the notification sound type for one prayer session, which arrives as the
 * serialized "data" extra. The screen builds 14 rows from the PUSH_OP constants and ticks the
 * current type. The first five rows select at once; the others open a dialog to preview the audio
 * or select it. Selecting writes the type into the model, returns it with result code 177 and
 * closes the screen. A preview uses a looping MediaPlayer polled by a handler, which
 * releaseMediaPlayer stops before each new preview and when leaving.
 */
package app.prayertime;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.priteza.PlayerUtils;
import app.lorrilor.MyGlobal;
import app.lorrilor.ThietlapPhienCaunguyenModel;
import app.utils.MyEffect;
import app.utils.ResourceUtils;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.MyAdmobController;

import java.util.ArrayList;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class ThietlapNotificationPrayerTime extends AppCompatActivity {

    /**
     * Result code sent with the updated model when a type is picked. The field is public static
     * and not final, so callers must compare against this same field.
     */
    public static int RESULT_thietlapkieuthongbaomoi = 177;
    /**
     * Preview player; null until the first preview, and replaced on every later one after the old
     * player is released.
     */
    MediaPlayer mp;
    /**
     * Drives the progress ticks; removeCallbacksAndMessages(null) on it cancels every pending tick
     * at once.
     */
    Handler hChoinhac = new Handler();
    View fieldPlay;
    ImageView togglePlayPause;
    TextView tvTimeLeft, tvGiongdoc;
    SeekBar audioProgressBar;
    /**
     * Reposts itself every 200 ms while time remains, refreshing the remaining time and the bar.
     * For example, with duration 30000 ms and position 12000 ms it shows 18000 ms left. At zero or
     * below it resets the player and stops reposting.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            long timeLeft = totalDuration - currentDuration;
            if (timeLeft <= 0) {
                mp.reset();
                return;
            }
            tvTimeLeft.setText("" + PlayerUtils.milliSecondsToTimer(timeLeft));
            int progress = PlayerUtils.getProgressPercentage(currentDuration, totalDuration);
            audioProgressBar.setProgress(progress);
            hChoinhac.postDelayed(this, 200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view is built and before the switch listener reads MyGlobal.userSetting.
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());


        setContentView(R.layout.notification_thietlap);
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("ThietLapKieuPushNotification");

        // Assumed present: without the "data" extra this is null, and the next use of it throws.
        // The same object is changed by the switch and by a pick, and it is returned to the
        // caller.
        final ThietlapPhienCaunguyenModel modelThietlap = (ThietlapPhienCaunguyenModel) getIntent().getSerializableExtra("data");

        //toggle btn nhac sau 15 phut tin lanh
        Switch switchEarly = (Switch) findViewById(R.id.switch_early);

        if (modelThietlap.isEarly15min) {
            switchEarly.setChecked(true);
        } else switchEarly.setChecked(false);

        switchEarly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes the matching entry in the global settings and modelThietlap, which a
                // later pick of a type returns, then saves. Only the first isEquals match
                // changes. If none matches, nothing is saved.
                modelThietlap.isEarly15min = isChecked;
                for (ThietlapPhienCaunguyenModel model : MyGlobal.userSetting.phiencaunguyens) {
                    if (model.isEquals(modelThietlap)) {
                        model.isEarly15min = isChecked;
                        MyGlobal.saveUserSettings(getApplicationContext());
                        break;
                    }
                }
            }
        });

        ((TextView) findViewById(R.id.toolbar_title)).setText(modelThietlap.ten);

        // Row order here fixes what each index means below; index 0 is PUSH_OP_1.
        ArrayList<ItemModel> models = getModels(modelThietlap);


        LinearLayout layout = (LinearLayout) findViewById(R.id.notification_root_additem);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        for (int i = 0; i < models.size(); i++) {
            final ItemModel model = models.get(i);
            View view = inflater.inflate(R.layout.notification_item, null, false);
            // Each row view gets its row index as its id, 0 to 13.
            view.setId(i);
            layout.addView(view);

            ImageView icon = (ImageView) view.findViewById(R.id.notificationitem_img);
            TextView title = (TextView) view.findViewById(R.id.notificationitem_tv);
            final ImageView imComplete = (ImageView) view.findViewById(R.id.notificationitem_iv_selected);
            int icid = ResourceUtils.getResIdFromName(model.tenanh, "drawable", getApplicationContext());
            icon.setImageResource(icid);
            title.setText(model.title);
            if (model.isSelected) {
                imComplete.setVisibility(View.VISIBLE);
            } else imComplete.setVisibility(View.GONE);

            // Captured so each click knows its row. Rows 0 to 4 select directly; rows 5 to 13 open
            // the action dialog, so tapping row 7 shows the dialog.
            final int indexItem = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    if (indexItem <= 4)
                        chonkieuThongbao();
                    else openDialogChooseAction();
                }


                // The list position decides the action: 0 previews this row's sound and 1 selects
                // it. The dialog is dismissed after either.
                void openDialogChooseAction() {
                    final Dialog dialog = new Dialog(ThietlapNotificationPrayerTime.this, android.R.style.Theme_Holo_Dialog);
                    dialog.setTitle("Choose action");
                    dialog.setContentView(R.layout.dialog_listview);
                    dialog.show();

                    ListView listView = (ListView) dialog.findViewById(R.id.listview);
                    listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, new String[]{
                            "Play audio",
                            "Select this type",
                    }));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int indexSelect, long l) {

                            if (indexSelect == 0) {
                                XulyPlayAudio(model.title);
                            }
                            else if(indexSelect == 1){
                                chonkieuThongbao();
                            }
                            dialog.dismiss();
                        }
                    });

                }

                // Puts the row title into the model and stores it back in the launching intent
                // under "data". The result is set before onBackPressed, so the caller receives it
                // when the screen finishes.
                void chonkieuThongbao() {

                    AppController.sendAnalyticTrongTrang("ThietLapKieuPush - chon kieu push moi");

                    modelThietlap.kieuThongbao = model.title;
                    Intent intent = getIntent();
                    intent.putExtra("data", modelThietlap);
                    setResult(RESULT_thietlapkieuthongbaomoi, intent);
                    onBackPressed();

                }
            });

        }

        MyAdmobController.HienThiQCBanner(this);
        if(CheckInternet.isNetworkAvailable(getApplicationContext())){
            lastNetworkAvailable = true;
        }

        h.post(rNetwork);

    }

    /**
     * Pending ticks are cancelled first, so mUpdateTimeTask never runs against a released player.
     * Any exception from stop or release is swallowed. mp keeps its reference afterwards.
     */
    void releaseMediaPlayer() {
        hChoinhac.removeCallbacksAndMessages(null);
        try {
            if (mp != null) {
                if (mp.isPlaying()) mp.stop();
                mp.release();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the player area, binds its views and labels it with the type name. It then creates a
     * looping player at full volume from the raw sound chosen for that type name and starts the
     * progress ticks.
     */
    void XulyPlayAudio(String pushtype) {

        AppController.sendAnalyticTrongTrang("ThietLapKieuPush - nghe thu am thanh adhan");

        findViewById(R.id.field_choinhac).setVisibility(View.VISIBLE);
        mapViewsGdienPhatNhac();
        tvGiongdoc.setText(pushtype);
        togglePlayPause.setImageResource(R.drawable.name_99_pause);
        // Must come before create, so that only one preview plays and the old player's ticks stop.
        releaseMediaPlayer();

        mp = MediaPlayer.create(getApplicationContext(), ThietlapPhienCaunguyenModel.getMediaRawIdKieuPush(pushtype));
        mp.setVolume(1f, 1f);
        mp.setLooping(true);

        mp.start();
        updateGiaodienPhatnhac();
        // Re-set on every preview, so the toggle always controls the current mp.
        togglePlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check for already playing
                if (mp.isPlaying()) {
                    // Ticks stop before pausing, so the bar and time freeze at the paused
                    // position.
                    hChoinhac.removeCallbacksAndMessages(null);
                    mp.pause();
                    // Changing button image to play button
                    togglePlayPause.setImageResource(R.drawable.name_99_play);
                } else {
                    // Resume song
                    fieldPlay.setVisibility(View.VISIBLE);
                    mp.start();
                    updateGiaodienPhatnhac();
                    // Changing button image to pause button
                    togglePlayPause.setImageResource(R.drawable.name_99_pause);
                }
            }
        });
    }

    /**
     * Must run before tvGiongdoc, togglePlayPause and the other player views are used, since they
     * stay null until then.
     */
    void mapViewsGdienPhatNhac() {
        tvTimeLeft = (TextView) findViewById(R.id.tv_time_left);
        audioProgressBar = (SeekBar) findViewById(R.id.audioProgressBar);
        togglePlayPause = (ImageView) findViewById(R.id.toggle_play_pause);
        fieldPlay = findViewById(R.id.field_play_audio);
        tvGiongdoc = (TextView)findViewById(R.id.tv_nguoidoc);
    }

    /**
     * Clearing first keeps a single tick chain running even when play is pressed repeatedly; the
     * first tick comes after 100 ms.
     */
    private void updateGiaodienPhatnhac() {
        hChoinhac.removeCallbacksAndMessages(null);
        hChoinhac.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Stops audio and every pending callback on both handlers before the screen finishes.
     */
    @Override
    public void onBackPressed() {
        releaseMediaPlayer();
        h.removeCallbacksAndMessages(null);
        doAction_OnBackPressed();
    }

    /**
     * Calls the inherited back behaviour, which finishes the screen and delivers any result set.
     */
    private void doAction_OnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Also when the screen goes without the back key, e.g. turned or closed by the system.
        releaseMediaPlayer();
        h.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds the 14 rows in PUSH_OP_1 to PUSH_OP_14 order, each with the icon name derived from
     * its type name. It then ticks the row at the model's type index, which must be 0 to 13 or get
     * throws IndexOutOfBoundsException.
     */
    ArrayList<ItemModel> getModels(ThietlapPhienCaunguyenModel model) {
        ArrayList<ItemModel> list = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            ItemModel item = new ItemModel();
            // Every index 0 to 13 has a case, so this initial value is always overwritten.
            String name = new String();
            switch (i) {
                case 0:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_1;
                    break;
                case 1:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_2;
                    break;
                case 2:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_3;
                    break;
                case 3:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_4;
                    break;
                case 4:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_5;
                    break;
                case 5:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_6;
                    break;
                case 6:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_7;
                    break;
                case 7:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_8;
                    break;
                case 8:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_9;
                    break;
                case 9:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_10;
                    break;
                case 10:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_11;
                    break;
                case 11:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_12;
                    break;
                case 12:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_13;
                    break;
                case 13:
                    name = ThietlapPhienCaunguyenModel.PUSH_OP_14;
                    break;
            }

            item.title = name;
            item.tenanh = ThietlapPhienCaunguyenModel.getTenIconThongbaoFromTenkieuthongbao(name);
            list.add(item);
        }

        list.get(model.getSothutucuaKieuThongbao()).isSelected = true;

        return list;
    }

    /**
     * Separate from hChoinhac; its callbacks are cleared on back and on destroy.
     */
    Handler h = new Handler();
    boolean lastNetworkAvailable = false;
    Runnable rNetwork = new Runnable() {
        @Override
        public void run() {
        }
    };


    /**
     * One row: title is the type name, both shown and stored as kieuThongbao; tenanh is resolved
     * to a drawable id by name; isSelected shows the tick.
     */
    class ItemModel {
        public String title = new String();
        public String tenanh = new String();
        public boolean isSelected = false;
    }
}
