/*
 * Shows one Gregorian month in a date picker limited to that month, with today selected when it
 * falls inside. getInstance packs a date into the arguments as milliseconds, onCreate turns it
 * into the month's bounds, and onCreateView hands those bounds to the picker.
 */
package com.zenvavio.hijri.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

import minevia.quranandmuslim_malay.R;

public class HijriMonthFragment extends Fragment {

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
      // Without arguments, millis stays 0, so the month shown is the one holding the epoch instant
      // in the device's time zone.
      long millis = 0;

      if (getArguments() != null) {
         millis = getArguments().getLong("milis");
      }

      start = Calendar.getInstance();
      end = Calendar.getInstance();

      start.setTimeInMillis(millis);
      end.setTimeInMillis(millis);

      // Only the day fields change, so both bounds keep the time of day of the stored instant.
      start.set(Calendar.DAY_OF_MONTH, 1);

      end.set(Calendar.DAY_OF_MONTH, start.getActualMaximum(Calendar.DAY_OF_MONTH));
      // end becomes the first day of the next month because the picker treats its upper bound as
      // exclusive. For a date in February 2024, end is 1 March, so the picker covers 1 to 29
      // February.
      end.add(Calendar.DAY_OF_MONTH, 1);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.hijri_month_view, container, false);

      CalendarPickerView calendarView = view.findViewById(R.id.calendar_view);
      calendarView.init(start.getTime(), end.getTime());

      // Today is selected only when the current instant lies strictly between the two bounds.
      if (start.getTime().before(new Date()) && end.getTime().after(new Date())) {
         calendarView.selectDate(new Date());
      }

      // Taps change the picker's own selection but reach nothing else.
      calendarView.setOnDateSelectedListener(new NoOpDateSelectedListener());
      return view;
   }

   class NoOpDateSelectedListener implements CalendarPickerView.OnDateSelectedListener {

      @Override
      public void onDateSelected(Date date) {

      }

      @Override
      public void onDateUnselected(Date date) {

      }
   }
}
