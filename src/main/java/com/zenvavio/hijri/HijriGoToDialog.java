/*
 * Dialog that jumps the calendar to a special Hijri day in the previous, current or next Hijri
 * year. The year range is computed from today through HijriCalendar. On Go, the chosen day and
 * year are converted to a Gregorian Calendar. The calendar fragment found in R.id.container then
 * gets updateCalendar with that date, but only if it is visible.
 */
package com.zenvavio.hijri;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.zenvavio.hijri.conversion.calendar.HijriCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.waktusolat.mxh.R;

public class HijriGoToDialog extends DialogFragment {

    public HijriGoToDialog() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hijri_goto_dialog, container, false);

        getDialog().setTitle(getString(R.string.goto_date));

        final Spinner specialDaySpinner = v.findViewById(R.id.hijri_special_day);
        final Spinner hijriYearSpinner = v.findViewById(R.id.hijri_year);

        HijriCalendar cal = HijriCalendar.createInstance(Calendar.getInstance(), getActivity());
        List<Integer> simpleYearList = new ArrayList<Integer>();
        // The years are the current Hijri year minus 1, the year itself and plus 1. For example,
        // 1445 gives 1444, 1445 and 1446.
        simpleYearList.add(cal.getHijriYear() - 1);
        simpleYearList.add(cal.getHijriYear());
        simpleYearList.add(cal.getHijriYear() + 1);
        HijriSimpleHijriYearAdapter yearAdapter = new HijriSimpleHijriYearAdapter(getActivity(), android.R.layout.simple_spinner_item, simpleYearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hijriYearSpinner.setAdapter(yearAdapter);
        // Position 1 preselects the current Hijri year.
        hijriYearSpinner.setSelection(1);

        Button cancelBtn = v.findViewById(R.id.hijri_cancel_btn);
        cancelBtn.setOnClickListener(new DismissClickListener());

        Button goBtn = v.findViewById(R.id.hijri_go_btn);
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                String[] specialDays =  getResources().getStringArray(R.array.hijiri_special_days);
                // Each entry in hijiri_special_days is comma-separated, and the special-day
                // spinner's position indexes this array, so both must list the days in the same
                // order. A non-numeric field makes parseInt throw.
                String[] specialDaySplit = specialDays[specialDaySpinner.getSelectedItemPosition()].split(",");
                // Field 1 is passed as the first argument and field 0 as the second.
                Calendar targetCal = HijriCalendar.getGregorianFromHijri(Integer.parseInt(specialDaySplit[1]),
                                                                        Integer.parseInt(specialDaySplit[0]),
                                                                        (Integer) hijriYearSpinner.getSelectedItem(),
                                                                        getActivity());
                HijriCalendarFragment calendarFragment = (HijriCalendarFragment)getFragmentManager().findFragmentById(R.id.container);
                // The update is skipped when the fragment is not visible.
                if (calendarFragment.isVisible()) {
                    calendarFragment.updateCalendar(targetCal.get(Calendar.YEAR), targetCal.get(Calendar.MONTH), targetCal.get(Calendar.DATE));
                }
            }
        });

        return v;
    }

    /**
     * Closes the dialog without changing the calendar.
     */
    class DismissClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            getDialog().dismiss();
        }
    }
}
