/*
 * Supplies one ViewPager page per month in the given list, each page holding a CalendarPickerView
 * bounded to that month. Page titles format the month with a pattern taken from the
 * month_name_format string resource. When the highlighted date falls inside a page's month it is
 * pre-selected there, and tapping any date writes a summary of that day into a toolbar description
 * view found by walking up from the page. Pages are plain Views, which also serve as the keys
 * ViewPager uses to add, match and remove them.
 */
package com.zenvavio.hijri.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavio.hijri.conversion.calendar.HijriCalendar;
import com.squareup.timessquare.CalendarPickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import minevia.quranandmuslim_malay.R;

public class HijriMonthPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Date> months;
    private DateFormat dateFormat;
    private Date highlighted;

    public HijriMonthPagerAdapter(Context context, List<Date> months, Date highlight) {
        this.months = months;
        // The pattern is applied with the default locale when the adapter is built, so later
        // locale changes are not picked up by this instance.
        this.dateFormat = new SimpleDateFormat(context.getString(R.string.month_name_format));
        this.context = context;
        this.highlighted = highlight;

    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dateFormat.format(months.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View pageView = inflater.inflate(R.layout.hijri_month_view, container, false);

        CalendarPickerView calendarView = pageView.findViewById(R.id.calendar_view);
        calendarView.init(getStartOfMonth(months.get(position)), getEndOfMonth(months.get(position)));
        // Both comparisons are strict, so a highlighted time exactly at the month's first midnight
        // is not selected; when the date is inside, the picker is initialised again, this time
        // with the selection.
        if (getStartOfMonth(months.get(position)).before(this.highlighted) && getEndOfMonth(months.get(position)).after(this.highlighted)) {
            calendarView.init(getStartOfMonth(months.get(position)), getEndOfMonth(months.get(position)))
                    .withSelectedDate(this.highlighted);
        }

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Wraps the tapped date in a Calendar in the default time zone, because the
                // summary helper takes a Calendar.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // the toolbar description lives five levels above the page view
                TextView description = ((ViewGroup)pageView
                        .getParent()
                        .getParent()
                        .getParent()
                        .getParent()
                        .getParent())
                        .findViewById(R.id.toolbar_description);
                description.setText(HijriCalendar.getSummaryDay(cal, context));
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        // The page is attached to the container here and returned as its own key, which is what
        // isViewFromObject and destroyItem rely on.
        container.addView(pageView);

        return pageView;
    }

    /**
     * Sets the day to 1 and clears the time to midnight, giving the lower bound of the page's
     * range.
     */
    private Date getStartOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        setMidnight(cal);
        return cal.getTime();
    }

    private void setMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Returns the first midnight of the following month as the picker's upper bound: for a day in
     * a 30-day month the date is set to the 30th, one day later gives the 1st of the next month,
     * and the time is then cleared to 00:00:00.000.
     */
    private Date getEndOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.add(Calendar.DATE, 1);
        setMidnight(cal);
        return cal.getTime();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = months.indexOf (object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }
}
