/*
 * Shows the names in a list and plays one recitation track, highlighting the row whose time span
 * playback is in. onCreate loads rows from DbPriteZa and sets the adapter, then XulyPlayAudio
 * binds the player views and creates the player. The play button and seek bar start a Runnable on
 * hChoinhac that polls the player, updates time left, progress and highlight, and reposts itself
 * until paused, dragged or finished. Both a tapped row and the polling loop write isSelected flags
 * on the shared nameModels list, which the adapter reads on each redraw. Back and onDestroy cancel
 * the loop before releasing the player.
 */
package app.priteza;

import android.content.Context;
import android.media.MediaPlayer;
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
import android.widget.SeekBar;
import android.widget.TextView;

import app.lorrilor.MyGlobal;

import java.util.ArrayList;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class PriteZaActivity extends AppCompatActivity{

    /**
     * Created in XulyPlayAudio; the button, seek bar and polling handlers all call it without a
     * null check.
     */
    MediaPlayer mp;
    /**
     * Runs mUpdateTimeTask on the main thread, which lets the task touch views directly.
     */
    Handler hChoinhac = new Handler();
    TextView tvTimeLeft;
    SeekBar audioProgressBar;
    ListView lv;
    ArrayList<PriteZaModel> nameModels;
    AdapterLv adapter;
    ImageView togglePlayPause;
    View fieldPlay;
    public  void onBackPressed() {
        // Callbacks are removed first so the polling Runnable cannot call the player after it is
        // released.
        hChoinhac.removeCallbacksAndMessages(null);
        if (mp!=null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }
        super.onBackPressed();
    }
    /**
     * Leaving by any other way (a rotation, the system closing the screen) also stops the loop
     * and frees the player.
     */
    @Override
    protected void onDestroy() {
        hChoinhac.removeCallbacksAndMessages(null);
        if (mp != null) mp.release();
        super.onDestroy();
    }
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.name_allah);
        ((TextView) findViewById(R.id.toolbar_title)).setText(MyGlobal.getDichSangTiengChonTuTiengAnh("99 Names of Allah"));
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("Xem tên 99 đấng tối cao");
        lv = (ListView) findViewById(R.id.listview);
        // The adapter keeps this same list, so flag changes made below show up after
        // notifyDataSetChanged.
        nameModels = DbPriteZa.getNameAllahs(getApplicationContext());
        adapter = new AdapterLv(getApplicationContext(), 0, nameModels);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing every flag keeps at most one row highlighted. A tap only highlights the
                // row; it does not seek the audio.
                for (PriteZaModel model : nameModels) {
                    model.isSelected = false;
                }
                nameModels.get(i).isSelected = true;
                adapter.notifyDataSetChanged();

            }
        });


        // Must run after setContentView because it looks up the player views in that layout.
        XulyPlayAudio();

    }

    void XulyPlayAudio(){
        mapViewsGdienPhatNhac();
        mp = MediaPlayer.create(getApplicationContext(), R.raw.adzan_subuh);
        togglePlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing drops pending updates so the display freezes at the paused position.
                if (mp.isPlaying()) {
                    hChoinhac.removeCallbacksAndMessages(null);
                    mp.pause();
                    togglePlayPause.setImageResource(R.drawable.name_99_play);

                } else {
                    // The player area becomes visible on the first start and is never hidden again
                    // here.
                    fieldPlay.setVisibility(View.VISIBLE);
                    mp.start();
                    updateGiaodienPhatnhac();
                    togglePlayPause.setImageResource(R.drawable.name_99_pause);

                }

            }
        });
        audioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling stops while the thumb is dragged so the loop does not overwrite the
                // user's position.
                hChoinhac.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hChoinhac.removeCallbacks(mUpdateTimeTask);
                // The bar's 0–100 value is turned into milliseconds, so 50 on a 180000 ms track
                // seeks to 90000.
                int totalDuration = mp.getDuration();
                int currentPosition = PlayerUtils.progressToTimer(
                        seekBar.getProgress(), totalDuration);
                mp.seekTo(currentPosition);

                // The loop restarts even while paused, so time and highlight follow the new
                // position. While paused it keeps reposting every 200 ms until play/pause is
                // pressed.
                updateGiaodienPhatnhac();


            }
        });
    }

    void mapViewsGdienPhatNhac(){
        tvTimeLeft = (TextView) findViewById(R.id.tv_time_left);
        audioProgressBar = (SeekBar) findViewById(R.id.audioProgressBar);
        togglePlayPause = (ImageView) findViewById(R.id.toggle_play_pause);
        fieldPlay = findViewById(R.id.field_play_audio);
    }



    /**
     * Draws each row from the shared list, storing a ViewHolder in the view's tag so recycled rows
     * skip the findViewById lookups.
     */
    private class AdapterLv extends ArrayAdapter<PriteZaModel> {

        LayoutInflater inflater;
        ArrayList<PriteZaModel> datas;

        class ViewHolder {
            TextView tv1, tv2, tv3;
            View rootItem;
        }

        public AdapterLv(Context context, int textViewResourceId, ArrayList<PriteZaModel> objects) {
            super(context, textViewResourceId, objects);
            this.inflater = LayoutInflater.from(context);
            this.datas = objects;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.name_allah_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv1 = (TextView) view.findViewById(R.id.tv1);
                viewHolder.tv2 = (TextView) view.findViewById(R.id.tv2);
                viewHolder.tv3 = (TextView) view.findViewById(R.id.tv3);
                viewHolder.rootItem = view.findViewById(R.id.root_item);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            PriteZaModel model = datas.get(position);
            // The shown number is 1-based, while position is 0-based.
            viewHolder.tv1.setText((position + 1) + ". "+model.phienam);
            viewHolder.tv2.setText(model.eng);
            viewHolder.tv3.setText(model.arap);
            // Rows are recycled, so both branches must set alpha and background. Otherwise a
            // reused view would keep the previous row's highlight; unselected rows are dimmed to
            // 0.6.
            if (model.isSelected) {
                viewHolder.rootItem.setAlpha(1f);
                viewHolder.rootItem.setBackgroundResource(R.drawable.bg_item_name_allah_selected);
            } else {
                viewHolder.rootItem.setAlpha(0.6f);
                viewHolder.rootItem.setBackgroundResource(R.drawable.bg_item_name_allah);
            }
            return view;
        }
    }


    private void updateGiaodienPhatnhac() {
        // Clearing everything first ensures only one copy of the loop is scheduled, however often
        // this is called.
        hChoinhac.removeCallbacksAndMessages(null);
        hChoinhac.postDelayed(mUpdateTimeTask, 100);
    }

    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            // -1 means playback is before the first name's start; the previous highlight is then
            // left as it is.
            int nameIndex=DbPriteZa.getNameIndex(currentDuration);
            if (nameIndex!=-1){
                for (PriteZaModel model:nameModels){
                    model.isSelected=false;
                }
                nameModels.get(nameIndex).isSelected=true;
                adapter.notifyDataSetChanged();
                // Scrolls the list to the highlighted row so the current name stays in view.
                lv.setSelection(nameIndex);
            }

            long timeLeft = totalDuration - currentDuration;
            // At the end the player goes back to the start, keeping its audio for the next play,
            // the play icon returns and the loop stops without posting again.
            if (timeLeft <= 0) {
                mp.seekTo(0);
                togglePlayPause.setImageResource(R.drawable.name_99_play);

                return;
            }
            // The label counts down, so 30000 ms left shows "00:30".
            tvTimeLeft.setText( PlayerUtils.milliSecondsToTimer(timeLeft) );
            int progress = PlayerUtils.getProgressPercentage(
                    currentDuration, totalDuration);

            audioProgressBar.setProgress(progress);

            // Reposting every 200 ms keeps the loop running for as long as the task is not
            // cancelled.
            hChoinhac.postDelayed(this, 200);
        }
    };


}
