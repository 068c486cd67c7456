/*
 * Shows one Gregorian month in a CalendarPickerView. getInstance stores a date as milliseconds
 * under the key "milis". onCreate turns that date into a range from day 1 of its month to day 1 of
 * the next month. onCreateView initialises the picker with that range and preselects the current
 * moment when it falls inside.
 */
package com.zenvavio.hijri;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

import lib.waktusolat.mxh.R;

public class HijriMonthFragment extends Fragment{

    private Calendar start;
    private Calendar end;

    public static HijriMonthFragment getInstance(Date date) {
        HijriMonthFragment fragment = new HijriMonthFragment();
        Bundle args = new Bundle();
        args.putLong("milis", date.getTime());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, millis stays 0, so the page shows the month containing instant 0 in
        // the default time zone.
        long millis = 0;
        if (getArguments() != null) {
            millis = getArguments().getLong("milis");
        }
        start = Calendar.getInstance();
        end = Calendar.getInstance();
        start.setTimeInMillis(millis);
        end.setTimeInMillis(millis);

        // Only the day changes; the time of day carried by the stored millis stays on both bounds.
        start.set(Calendar.DATE, 1);
        // The end goes to the month's last day, then one day further. For example, February 2024
        // has 29 days, so end moves to 29 February and then to 1 March.
        end.set(Calendar.DATE, start.getActualMaximum(Calendar.DATE));
        end.add(Calendar.DATE, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.hijri_month_page, container, false);
        CalendarPickerView pickerView = v.findViewById(R.id.cal_view);
        pickerView.init(start.getTime(), end.getTime());

        // Both comparisons are strict, so a now equal to either bound is not selected.
        if (start.getTime().before(new Date()) && end.getTime().after(new Date())) {
            pickerView.selectDate(new Date());
        }
        pickerView.setOnDateSelectedListener(new DateSelectionListener());

        return v;
    }


    /**
     * Both callbacks are empty, so selecting or unselecting a date triggers nothing beyond the
     * picker's own display.
     */
    class DateSelectionListener implements CalendarPickerView.OnDateSelectedListener {

        @Override
        public void onDateSelected(Date date) {

        }

        @Override
        public void onDateUnselected(Date date) {

        }
    }
}
