/*
 * Shows a dialog that pairs one entry from a list of Hijri days with one of three Hijri years,
 * turns the pair into a Gregorian date and moves the visible calendar to it. The year list is
 * built from today's Hijri year. The OK listener reads both spinners only when pressed and makes
 * the jump through HijriCalendarFragment.updateCalendar, which it finds by fragment id in the same
 * fragment manager. Cancel only dismisses.
 */
package com.zenvavio.hijri.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.zenvavio.hijri.adapter.HijriSimpleHijriYearAdapter;
import com.zenvavio.hijri.conversion.calendar.HijriCalendar;
import com.zenvavio.hijri.fragment.HijriCalendarFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import minevia.quranandmuslim_malay.R;

public class HijriGoToDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.hijri_goto_view, container, false);
        getDialog().setTitle(getString(R.string.goto_date));

        final Spinner specialDaysSpinner = rootView.findViewById(R.id.spinnerSpecialDays);
        final Spinner hijriYearSpinner = rootView.findViewById(R.id.spinnerHijriYear);

        HijriCalendar hijriCalendar = HijriCalendar.createInstance(Calendar.getInstance(), getActivity());
        // The years run previous, current, next, so for a current year Y the list is Y-1, Y, Y+1,
        // and selecting position 1 starts on the current year.
        List<Integer> yearData = new ArrayList<Integer>();
        yearData.add(hijriCalendar.getHijriYear() - 1);
        yearData.add(hijriCalendar.getHijriYear());
        yearData.add(hijriCalendar.getHijriYear() + 1);

        HijriSimpleHijriYearAdapter yearAdapter = new HijriSimpleHijriYearAdapter(getActivity(),
                android.R.layout.simple_spinner_item, yearData);
        yearAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        hijriYearSpinner.setAdapter(yearAdapter);
        hijriYearSpinner.setSelection(1);

        Button cancelButton = rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CancelClickListener());

        Button okButton = rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HijriGoToDialog.this.getDialog().dismiss();
                String[] values = getResources().getStringArray(R.array.special_days_value);

                // Each entry of special_days_value is read at the position selected in the other
                // spinner, so that array must line up one-to-one with the spinner's entries. An
                // entry holds the day, then the month, separated by a comma: an entry such as
                // "10,1" gives hijriDay 10 and month 1. A malformed entry makes parseInt throw.
                String[] selectedDay = values[specialDaysSpinner.getSelectedItemPosition()].split(",");
                int month = Integer.parseInt(selectedDay[1]);
                int hijriDay = Integer.parseInt(selectedDay[0]);
                // The cast holds only while the adapter's items are the Integer values taken from
                // yearData.
                int year = (Integer) hijriYearSpinner.getSelectedItem();

                Calendar calendar = HijriCalendar.getGregorianFromHijri(month, hijriDay, year, getActivity());
                // Only a fragment at R.id.hijriFragment that is currently visible gets the new
                // date. The Calendar month passed on is zero-based, which matches the Calendar.set
                // call inside updateCalendar.
                HijriCalendarFragment hijriFragment = (HijriCalendarFragment) getFragmentManager().findFragmentById(R.id.hijriFragment);

                if(hijriFragment.isVisible()) {
                    hijriFragment.updateCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                }
            }

        });

        return rootView;
    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            HijriGoToDialog.this.getDialog().dismiss();
        }
    }
}
