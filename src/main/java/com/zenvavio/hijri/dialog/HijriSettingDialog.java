/*
 * Lets the user choose a manual correction, in days, for the Hijri date, stored as the integer
 * preference "manual_correction" in the default SharedPreferences. The spinner opens on the stored
 * value, and each selection stages the new value in one shared editor. Only the OK button commits
 * that value, and it then tells the month pager adapter, when one was given, that its data
 * changed.
 */
package com.zenvavio.hijri.dialog;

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

    private HijriMonthPagerAdapter monthPagerAdapter;

    /**
     * The framework re-creates the dialog through this one after a rotation or a process restore;
     * it then has no adapter to refresh.
     */
    public HijriSettingDialog() {
    }

    public HijriSettingDialog(HijriMonthPagerAdapter adapter) {
        this.monthPagerAdapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.hijri_setting_view, container, false);
        getDialog().setTitle(getString(R.string.action_settings));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final Spinner spinnerAdjustDays = rootView
                .findViewById(R.id.spinnerAdjustDays);
        // The position is the stored value plus one, so a stored 0 selects position 1 and a stored
        // -1 selects position 0. This mapping holds only while position p of correction_value
        // holds p - 1.
        spinnerAdjustDays.setSelection(preferences.getInt("manual_correction", 0) + 1);

        // One editor is shared by the listener and the OK button, so changes stay staged until
        // commit. Closing the dialog any other way leaves the preference as it was.
        final SharedPreferences.Editor editor = preferences.edit();

        spinnerAdjustDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] values = getResources().getStringArray(R.array.correction_value);
                // The stored number comes from correction_value at the selected position, not from
                // the position itself, so a non-numeric entry makes parseInt throw.
                editor.putInt("manual_correction", Integer.parseInt(values[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button okButton = rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // commit writes synchronously and finishes before the adapter is told to refresh,
                // so pages rebuilt after notifyDataSetChanged can read the new correction.
                editor.commit();
                HijriSettingDialog.this.getDialog().dismiss();
                if (monthPagerAdapter != null) monthPagerAdapter.notifyDataSetChanged();
            }
        });


        return rootView;
    }
}
