/*
 * Dialog for the "manual_correction" integer in the default shared preferences. A spinner picks a
 * value parsed from the hijri_correction array at the selected position. The value is staged in an
 * editor and stored only when OK is pressed. OK then dismisses the dialog and asks the month pager
 * adapter, if one was given, to redraw.
 */
package com.zenvavio.hijri;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.zenvavio.hijri.adapter.HijriMonthPagerAdapter;

import minevia.quranandmuslim_malay.R;

public class HijriSettingDialog extends DialogFragment {

    /**
     * Null when built through the no-argument constructor; the OK handler checks for this before
     * use.
     */
    private HijriMonthPagerAdapter monthPagerAdapter;

    /**
     * The framework re-creates the dialog through this one after a rotation or a process restore;
     * it then has no adapter to refresh.
     */
    public HijriSettingDialog() {
        super();
    }

    public HijriSettingDialog(HijriMonthPagerAdapter monthPagerAdapter) {
        super();
        this.monthPagerAdapter = monthPagerAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hijri_setting_dialog, container, false);

        getDialog().setTitle(getString(R.string.action_settings));

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Spinner correctionSpinner = v.findViewById(R.id.hijri_corectioner_day);
        // The stored value plus 1 gives the spinner position; for example, a stored 0 selects
        // position 1.
        correctionSpinner.setSelection(settings.getInt("manual_correction", 0) + 1);
        // One editor collects every selection. Nothing is written unless OK calls commit, so
        // closing the dialog any other way keeps the old value.
        final SharedPreferences.Editor editor = settings.edit();
        correctionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] correction = getResources().getStringArray(R.array.hijri_correction);
                // A non-numeric array entry makes parseInt throw.
                int val = Integer.parseInt(correction[position]);
                editor.putInt("manual_correction", val);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button okBtn = v.findViewById(R.id.hijri_go_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the value is stored before notifyDataSetChanged
                // runs.
                editor.commit();
                getDialog().dismiss();
                if (monthPagerAdapter != null) monthPagerAdapter.notifyDataSetChanged();
            }
        });

        return v;
    }
}
