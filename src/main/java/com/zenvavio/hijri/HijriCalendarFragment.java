/*
 * Shows a swipeable pager of 25 Gregorian months around a centre date and drives the Hijri
 * screen's menu actions. onCreateView builds the month list around today and puts the pager on its
 * middle page. The go-to dialog and the date picker both end in updateCalendar, which rebuilds the
 * list around the chosen date, replaces the adapter and recentres. onActivityCreated must run
 * after onCreateView, because it reads today and stores the host activity that updateCalendar
 * later uses for the toolbar text.
 */
package com.zenvavio.hijri;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.zenvavio.hijri.adapter.HijriMonthPagerAdapter;
import com.zenvavio.hijri.conversion.calendar.HijriCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.waktusolat.mxh.R;

public class HijriCalendarFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Months on each side of the centre. The list holds 2 × 12 + 1 = 25 entries, and index 12 is
     * the centre in either order.
     */
    private final int MONTH_NUMBER = 12;

    private ViewPager mPager;
    private HijriMonthPagerAdapter mFragmentAdapter;
    private boolean rtlMode;
    private Calendar today;
    private HijriMainActivity runningActivity;

    private Bundle savedInstance;

    public HijriCalendarFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        savedInstance = savedInstanceState;

        View rootView = inflater.inflate(R.layout.hijri_calendar_pager, container, false);

        List<Date> months = new ArrayList<Date>();
        today = Calendar.getInstance();
        Locale current = getResources().getConfiguration().locale;
        // Only the language code "ar" turns on the reversed order; other right-to-left languages
        // keep the left-to-right order.
        rtlMode = current.getLanguage().contentEquals("ar");
        if (rtlMode) {
            // Reversed order: index 0 is twelve months ahead and index 24 is twelve months back,
            // so later months lie to the left.
            for (int i=MONTH_NUMBER; i >= -MONTH_NUMBER; i--) {
                Calendar nextMonth = Calendar.getInstance();
                // Calendar.add carries into the year and clamps the day. For example, 31 March
                // minus one month gives the last day of February.
                nextMonth.add(Calendar.MONTH, i);
                months.add(nextMonth.getTime());
            }
        } else {
            for (int i=-MONTH_NUMBER; i <= MONTH_NUMBER; i++) {
                Calendar nextMonth = Calendar.getInstance();
                nextMonth.add(Calendar.MONTH, i);
                months.add(nextMonth.getTime());
            }
        }


        mFragmentAdapter = new HijriMonthPagerAdapter(getActivity(), months, today.getTime());
        mPager = rootView.findViewById(R.id.pager);
        mPager.setAdapter(mFragmentAdapter);
        // Index 12 is the current month in both orders, because the centre sits at offset 0 either
        // way.
        mPager.setCurrentItem(MONTH_NUMBER);

        //to prevent currentItem to get lost on orientation change.
        mFragmentAdapter.notifyDataSetChanged();
    return rootView;
}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.hijri_calendar_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including any id not matched below, is reported as handled.
        switch (item.getItemId()) {
            case R.id.action_goto :
                DialogFragment goToDialog = new HijriGoToDialog();
                goToDialog.show(getActivity().getSupportFragmentManager(), "TAG_SHOW_GOTO_DIALOG");
                break;
            case R.id.goreg :
                Calendar cal = Calendar.getInstance();
                // The picker opens on today. Its result reaches onDateSet, which forwards it to
                // updateCalendar.
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
                break;
            case R.id.call_now :
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, HijriCalendar.SHARED_MESSAGE);
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.app_shortcut :
                try {
                    // Tries the store app's market: link first. If no activity can handle it, the
                    // catch opens the https store page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No store app: the store's web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
                break;

        }
        return true;
    }

    public void showSettingDialog() {
        // Gets the live adapter so that saving the settings can ask the months to redraw.
        DialogFragment settingDialog = new HijriSettingDialog(mFragmentAdapter);
        settingDialog.show(getActivity().getSupportFragmentManager(), "TAG_SHOW_SETTING_DIALOG");
    }

    //called from goto dialog
    public void updateCalendar(int year, int month, int date) {
        List<Date> months = new ArrayList<Date>();
        Calendar currentShownMonth = Calendar.getInstance();
        currentShownMonth.set(year, month, date);
        // runningActivity is only set in onActivityCreated, so calling this earlier would hit a
        // null reference.
        runningActivity.getToolbarDescription().setText(HijriCalendar.getSummaryDay(currentShownMonth, getActivity()));
        if (rtlMode) {
            for (int i=MONTH_NUMBER; i >= -MONTH_NUMBER; i--) {
                Calendar nextMonth = Calendar.getInstance();
                // set changes only year, month and day, so the time of day stays the current time
                // before the offset is added.
                nextMonth.set(year, month, date);
                nextMonth.add(Calendar.MONTH, i);
                months.add(nextMonth.getTime());
            }
        } else {
            for (int i=-MONTH_NUMBER; i <= MONTH_NUMBER; i++) {
                Calendar nextMonth = Calendar.getInstance();
                nextMonth.set(year, month, date);
                nextMonth.add(Calendar.MONTH, i);
                months.add(nextMonth.getTime());
            }
        }
        // A fresh adapter is built rather than updating the old list, and the pager is recentred
        // on index 12.
        mFragmentAdapter = new HijriMonthPagerAdapter(getActivity(), months, currentShownMonth.getTime());
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(MONTH_NUMBER);

        //to prevent currentItem to get lost on orientation change.
        mFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateCalendar(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        runningActivity = (HijriMainActivity)getActivity();
        // today was set in onCreateView, which runs before this callback.
        runningActivity.getToolbarDescription().setText(HijriCalendar.getSummaryDay(today, getActivity()));
    }
}
