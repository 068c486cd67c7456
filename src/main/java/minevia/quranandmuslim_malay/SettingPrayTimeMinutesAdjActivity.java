/*
 * Shows the six per-prayer minute offsets from
 * MyGlobal.userSetting.inputTinhPrayTime.minuteoffsets as a list and lets the user change each one
 * in a picker dialog. onCreate copies the offsets into the string array modelsLv, which backs
 * AdapterLvRoot. A pick writes the new value into modelsLv for display and into the shared offsets
 * array, then calls MyGlobal.saveUserSettings. Any pick sets _resultCode to RESULT_changesetting,
 * and onBackPressed returns that code to the caller through setResult before the activity
 * finishes.
 */
package minevia.quranandmuslim_malay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.lorrilor.MyGlobal;
import app.lorrilor.ThietlapPhienCaunguyenModel;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.MyAdmobController;

import java.util.ArrayList;

public class SettingPrayTimeMinutesAdjActivity extends AppCompatActivity {

    /**
     * Result code sent back to the caller once at least one offset has been picked; otherwise the
     * activity returns 0.
     */
    public static int RESULT_changesetting=111;

    AdapterLvRoot adapterLvRoot=null;

    /**
     * Titles by index: entry i labels list row i and the title of dialog i, so its length and
     * order must match modelsLv.
     */
    String[] titlePhiens={ThietlapPhienCaunguyenModel.PRAYER_OP_1, ThietlapPhienCaunguyenModel.PRAYER_OP_2, ThietlapPhienCaunguyenModel.PRAYER_OP_3,
            ThietlapPhienCaunguyenModel.PRAYER_OP_4, ThietlapPhienCaunguyenModel.PRAYER_OP_5, ThietlapPhienCaunguyenModel.PRAYER_OP_6};

    /**
     * Display strings for the rows; the adapter holds this same array, so writing an element and
     * calling notifyDataSetChanged redraws that row.
     */
    String[] modelsLv;
    /**
     * Holds the settings' own offset array rather than a copy, since it is read straight from the
     * field, so assigning offsets[i] changes the setting before it is saved.
     */
    int[] offsets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());

        setContentView(R.layout.setting_minutes_adjust);

        AppController.sendAnalyticMoTrang("Setting - Minutes Adjustment");

        ListView listview=(ListView) findViewById(R.id.common_lv);

        offsets=MyGlobal.userSetting.inputTinhPrayTime.minuteoffsets;

          // rows follow InputTinhPrayTimeModel's offset order, Fajr to Isha
          modelsLv=new String[]{offsets[0]+"",offsets[1]+"",offsets[2]+"",offsets[3]+"",offsets[4]+"",offsets[5]+""};

        // The text view id 0 is never used for drawing, because AdapterLvRoot.getView fills both
        // text views itself.
        adapterLvRoot=new AdapterLvRoot(getApplicationContext(), R.layout.setting_minutes_adjust_item, 0, modelsLv);
        listview.setAdapter(adapterLvRoot);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDialogChonMinutesAdjust(position);
            }
        });

        ActivityUtils.listenOnToolbarBackPressed(SettingPrayTimeMinutesAdjActivity.this);

        MyAdmobController.HienThiQCBanner(this);

        if(CheckInternet.isNetworkAvailable(getApplicationContext()))
            lastNetworkAvailable=true;
        handler.post(rNetwork);
    }

    Handler handler=new Handler();
    boolean lastNetworkAvailable=false;

    /**
     * Opens a picker for list row phienIndex. Row i edits offsets[i].
     */
    void openDialogChonMinutesAdjust(final int phienIndex) {
        final Dialog dialog = new Dialog(SettingPrayTimeMinutesAdjActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        dialog.setTitle(titlePhiens[phienIndex]);

        dialog.setContentView(R.layout.dialog_listview);

        dialog.show();

        final ArrayList<Integer> iModels = new ArrayList<Integer>();
        ArrayList<String> sModels = new ArrayList<String>();
        // The picker offers 121 choices from -60 to 60, with iModels and sModels kept
        // index-aligned; position p means iModels.get(0)+p, so p=65 gives 5, and setSelection maps
        // a stored 5 back to position 65.
        for (int i = -60; i <= 60; i++) {
            iModels.add(Integer.valueOf(i));
            sModels.add(i + " minute");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.common_item_lv_text, R.id.textview, sModels);

        ListView listview = (ListView) dialog.findViewById(R.id.listview);
        listview.setAdapter(adapter);

        //scroll to phien
        listview.setSelection(offsets[phienIndex] - iModels.get(0));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Set on every pick, even when the chosen value equals the current one, so the
                // caller is told of a change whenever anything is picked.
                _resultCode=RESULT_changesetting;

                int offset = iModels.get(0) + position;
                modelsLv[phienIndex] = offset + "";
                adapterLvRoot.notifyDataSetChanged();

                //save into offsets
                offsets[phienIndex] = offset;
                // offsets is updated on the line above first, because it is the settings' own
                // array that this save is asked to store.
                MyGlobal.saveUserSettings(getApplicationContext());

                dialog.dismiss();
            }
        });
    }


    /**
     * 0 until the dialog's click handler switches it to RESULT_changesetting.
     */
    int _resultCode=0;

    @Override
    public void onBackPressed() {
        Intent backIntent = getIntent();
        // Returns the launching intent unchanged, together with whichever result code was reached.
        setResult(_resultCode, backIntent);

        // Drops anything still posted to handler, such as rNetwork, before the activity goes away.
        handler.removeCallbacksAndMessages(null);
        doAction_OnBackPressed();
    }

    /**
     * Reaches AppCompatActivity.onBackPressed, which this class overrides, so the activity
     * finishes only after the result has been set.
     */
    private void doAction_OnBackPressed() {
        super.onBackPressed();
    }


    Runnable rNetwork=new Runnable() {
        @Override
        public void run() {
        }
    };


    /**
     * Each row shows titlePhiens[position] and models[position] followed by " min", so position
     * also selects the prayer title.
     */
    private class AdapterLvRoot extends ArrayAdapter<String> {

        LayoutInflater inflater;
        String[] models;

        public AdapterLvRoot(Context context, int resource, int textViewResourceId, String[] models) {
            super(context, resource, textViewResourceId, models);
            this.models = models;
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is passed; a reused row has both texts
            // overwritten, so no stale value stays.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.setting_minutes_adjust_item, null, false);
            }

            TextView tv_types = (TextView) convertView.findViewById(R.id.tv_phien);
            tv_types.setText(titlePhiens[position]);

            TextView tv_minutes_adj = (TextView) convertView.findViewById(R.id.tv_minutes_adj);
            tv_minutes_adj.setText(models[position] + " min");

            return convertView;
        }
    }

}
