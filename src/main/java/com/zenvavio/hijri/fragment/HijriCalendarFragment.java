/*
 * Hosts a swipeable pager of 25 consecutive months centred on a chosen date, shows a summary of
 * that day in the host activity's toolbar, and routes the options menu to date jumps, settings,
 * sharing and the store page. onCreateView builds the month list around today, and
 * onActivityCreated then fills the toolbar. updateCalendar later rebuilds the same kind of list
 * around any date. It is reached both from the Gregorian date picker, through onDateSet, and from
 * HijriGoToDialog. For an Arabic locale the months are listed newest first, so the pager reads
 * right to left.
 */
package com.zenvavio.hijri.fragment;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvavio.hijri.HijriMainActivity;
import com.zenvavio.hijri.adapter.HijriMonthPagerAdapter;
import com.zenvavio.hijri.conversion.calendar.HijriCalendar;
import com.zenvavio.hijri.dialog.HijriGoToDialog;
import com.zenvavio.hijri.dialog.HijriSettingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import minevia.quranandmuslim_malay.R;

public class HijriCalendarFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.monthPager)
    ViewPager mPager;
    @BindView(R.id.pagerTabStrip)
    PagerTabStrip pagerTabStrip;

    /**
     * Set in onActivityCreated. updateCalendar dereferences it, so updateCalendar must not run
     * before that callback.
     */
    private HijriMainActivity runningActivity;

    /**
     * Replaced on every updateCalendar, so HijriSettingDialog receives whichever instance is
     * current when it opens.
     */
    private HijriMonthPagerAdapter mFragmentAdapter;
    private boolean rtlMode;
    /**
     * Set in onCreateView, which runs before onActivityCreated reads it for the toolbar text.
     */
    private Calendar today;

    /**
     * The number of months on each side of the centre, so each list holds 2 * 12 + 1 = 25 dates.
     */
    private final int MONTH_NUMBER = 12;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hijri_month_pager, container, false);
        ButterKnife.bind(this, rootView);

        setHasOptionsMenu(true);
        List<Date> dateList = new ArrayList<Date>();
        today = Calendar.getInstance();

        // Only the language code "ar" reverses the order. Other locales keep ascending order.
        rtlMode = getResources().getConfiguration().locale.getLanguage().contentEquals("ar");

        if (rtlMode) {
            for (int i = MONTH_NUMBER; i >= -MONTH_NUMBER; i--) {
                Calendar calendar = Calendar.getInstance();
                // Each date is today shifted by i months. Calendar.add clamps the day, so from 31
                // January an offset of +1 gives the last day of February.
                calendar.add(Calendar.MONTH, i);
                dateList.add(calendar.getTime());
            }
        } else {
            for (int i = -MONTH_NUMBER; i <= MONTH_NUMBER; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, i);
                dateList.add(calendar.getTime());
            }
        }

        mFragmentAdapter = new HijriMonthPagerAdapter(getActivity(), dateList, today.getTime());
        mPager.setAdapter(mFragmentAdapter);

        // Index MONTH_NUMBER is offset 0, the centre month, in either order.
        mPager.setCurrentItem(MONTH_NUMBER);
        pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        pagerTabStrip.setTextColor(Color.WHITE);

        mFragmentAdapter.notifyDataSetChanged();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_go_date:
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today and hands its choice to onDateSet with a zero-based
                // month, the same form Calendar.set takes.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        this, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

                break;
            case R.id.menu_go_year:
                // The go-to dialog finds this fragment by its id and calls updateCalendar itself
                // when OK is pressed.
                HijriGoToDialog dialog = new HijriGoToDialog();
                dialog.show(getActivity().getSupportFragmentManager(), "TAG_SHOW_GOTO_DIALOG");
                break;

            case R.id.menu_setting:
                showSettingDialog();
                break;

            case R.id.menu_share:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, HijriCalendar.SHARED_MESSAGE);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.menu_rate_app:
                // The market scheme asks the store app to open the page for this app's own package
                // name.
                String url = "market://details?id=" + getContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No store app: the store's web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
                break;
        }

        return true;
    }

    public void showSettingDialog() {
        // The current adapter is passed so the dialog can refresh it after a new correction is
        // saved.
        HijriSettingDialog settingDialog = new HijriSettingDialog(mFragmentAdapter);
        settingDialog.show(getActivity().getSupportFragmentManager(), "TAG_SHOW_SETTING_DIALOG");
    }

    /**
     * Rebuilds the pager around the given Gregorian date, with a zero-based month, and shows that
     * date's summary in the toolbar. Each entry starts from the chosen year, month and day and is
     * then shifted by i months. Choosing 15 March 2024 therefore gives entries from 15 March 2023
     * through 15 March 2025, with the centre at index 12. A new adapter is set rather than the old
     * one being updated, and the pager returns to the centre page.
     */
    public void updateCalendar(int year, int month, int dayOfMonth) {
        List<Date> dateList = new ArrayList<Date>();
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(year, month, dayOfMonth);

        runningActivity.getToolbarDescription().setText(HijriCalendar.getSummaryDay(selectedCalendar, getActivity()));

        if (rtlMode) {
            for (int i = MONTH_NUMBER; i >= -MONTH_NUMBER; i--) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                calendar.add(Calendar.MONTH, i);
                dateList.add(calendar.getTime());
            }
        } else {
            for (int i = -MONTH_NUMBER; i <= MONTH_NUMBER; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                calendar.add(Calendar.MONTH, i);
                dateList.add(calendar.getTime());
            }
        }

        // The adapter is given the chosen day as its reference date, where onCreateView gives it
        // today.
        mFragmentAdapter = new HijriMonthPagerAdapter(getActivity(), dateList, selectedCalendar.getTime());
        mPager.setAdapter(mFragmentAdapter);

        mPager.setCurrentItem(MONTH_NUMBER);
        mFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        updateCalendar(year, month, dayOfMonth);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        runningActivity = (HijriMainActivity) getActivity();
        runningActivity.getToolbarDescription().setText(HijriCalendar.getSummaryDay(today, getActivity()));
    }

}
