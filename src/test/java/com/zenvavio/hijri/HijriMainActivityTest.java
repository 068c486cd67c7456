/*
 * Drives the Hijri calendar screen under Robolectric and checks what it shows against the app's
 * own converter. Each test starts from the activity built in setUp and acts through menu items,
 * dialog fragments found by tag, and cells of the shown month page. It reads the result back from
 * the toolbar description and the pager's current page title. The hijri helper computes the
 * expected toolbar prefix on its own, applying a correction by shifting the Gregorian day before
 * converting. The main looper is idled after actions so that posted dialog and fragment work has
 * run before views are read.
 */
package com.zenvavio.hijri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.congthucchuyendoihijrivalichtay.HijriGregorianConverter;
import app.lorrilor.MyGlobal;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.zenvavio.hijri.conversion.calendar.HijriCalendar;
import com.zenvavio.hijri.fragment.HijriMonthFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import minevia.quranandmuslim_malay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Hijri calendar screen, started directly (MainActivity's calendar tile starts it). */
@RunWith(RobolectricTestRunner.class)
public class HijriMainActivityTest {
    Context context;
    HijriMainActivity activity;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Placed before setupActivity, so whatever global setting state it prepares is in place
        // when the activity is created.
        MyGlobal.checkRealease_getlaiSetting(context);
        activity = Robolectric.setupActivity(HijriMainActivity.class);
        idle();
    }

    /**
     * Runs the tasks already posted to the main looper, such as fragment commits, dialog display
     * and spinner selection callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tests compare with startsWith because a special-day name can follow the date, in the form
     * "day month year AH - name".
     */
    String toolbarText() {
        return ((TextView) activity.findViewById(R.id.toolbar_description)).getText().toString();
    }

    /** The app's converter, moved by the given correction: "day month year AH". */
    String hijri(Calendar gregorian, int correction) {
        // Cloned so the caller's Calendar is left unchanged; add rolls over month and year, so 31
        // January plus a correction of 2 gives 2 February.
        Calendar c = (Calendar) gregorian.clone();
        c.add(Calendar.DAY_OF_MONTH, correction);
        // The Gregorian month goes in zero-based, as Calendar.MONTH holds it; the result holds
        // year in h[0], month index in h[1] and day in h[2].
        int[] h = HijriGregorianConverter.toHijriWithAdjustDays(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // h[1] indexes hijri_month_names directly, so the converter's month is zero-based.
        return h[2] + " " + context.getResources().getStringArray(R.array.hijri_month_names)[h[1]] + " " + h[0] + " AH";
    }

    /**
     * Page titles are compared with SimpleDateFormat "MMMM yyyy" in the default locale, for
     * example "March 2024".
     */
    String shownMonth() {
        ViewPager pager = activity.findViewById(R.id.hijriFragment);
        return pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
    }

    /** The cell of the given day of the month in a month page. */
    static CalendarCellView cell(View v, int day) {
        // Depth-first search through the view tree, returning the first match or null. Cells
        // outside the current month are skipped because a month grid can also show days of
        // neighbouring months carrying the same numbers.
        if (v instanceof CalendarCellView) {
            CalendarCellView c = (CalendarCellView) v;
            return c.isCurrentMonth() && c.getDayOfMonthTextView().getText().toString().equals("" + day) ? c : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CalendarCellView found = cell(((ViewGroup) v).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A ViewPager keeps neighbouring pages as children; the shown one is the page whose left edge
     * equals the pager's scroll position. Requiring calendar_view leaves out children that are not
     * month pages.
     */
    static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.calendar_view) != null) return page;
        }
        return null;
    }

    /**
     * Idles first so the dialog fragment committed by the menu click can be found by its tag; with
     * no fragment under that tag the cast value is null and getView throws.
     */
    View dialogView(String tag) {
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void monthPagesAroundTodayAndATappedDayShowsItsHijriDate() {
        Calendar today = Calendar.getInstance();
        assertEquals(true, toolbarText().startsWith(hijri(today, 0)));
        ViewPager pager = activity.findViewById(R.id.hijriFragment);
        assertEquals(25, pager.getAdapter().getCount());
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(today.getTime()), shownMonth());

        // Takes the 15th, or the 16th when today is the 15th, so the tap always moves the
        // selection; both days exist in every month.
        int day = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        Calendar tapped = (Calendar) today.clone();
        tapped.set(Calendar.DAY_OF_MONTH, day);
        // If no cell matches, cell returns null and this call throws instead of tapping.
        cell(shownPage(pager), day).performClick();
        assertEquals(true, toolbarText().startsWith(hijri(tapped, 0)));
    }

    @Test
    public void goToASpecialDayOfTheNextHijriYear() {
        shadowOf(activity).clickMenuItem(R.id.menu_go_year);
        View v = dialogView("TAG_SHOW_GOTO_DIALOG");
        ((Spinner) v.findViewById(R.id.spinnerSpecialDays)).setSelection(8);
        // Special-day entry 8, set just above, is the one whose text the toolbar check expects:
        // Eid al-Fitr on 1 Shawwal.
        Spinner years = v.findViewById(R.id.spinnerHijriYear);
        years.setSelection(2);
        // The year is read back from the spinner rather than computed, so the expectation follows
        // whatever years the dialog lists.
        int year = (Integer) years.getSelectedItem();
        v.findViewById(R.id.btn_ok).performClick();

        // Month 9 here is zero-based, giving the tenth month, Shawwal, to match the "1 Shawwal"
        // expected below.
        int[] g = HijriGregorianConverter.toGregorianWithAdjustDays(year, 9, 1);
        Calendar eid = Calendar.getInstance();
        eid.set(g[0], g[1], g[2]);
        assertEquals("1 Shawwal " + year + " AH - Eid al-Fitr", toolbarText());
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(eid.getTime()), shownMonth());
    }

    @Test
    public void correctionShiftsTheHijriDatesAndIsKept() {
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        View v = dialogView("TAG_SHOW_SETTING_DIALOG");
        ((Spinner) v.findViewById(R.id.spinnerAdjustDays)).setSelection(3);
        // Lets the spinner deliver its selection before OK is pressed.
        idle();
        v.findViewById(R.id.btn_ok).performClick();

        // Spinner position p stores correction p - 1: position 3 gives 2, and position 0 in the
        // rotation test gives -1.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("manual_correction", 0));
        Calendar today = Calendar.getInstance();
        // getSummaryDay applies the stored correction, so it equals the converter run on today
        // moved two days forward.
        assertEquals(true, HijriCalendar.getSummaryDay(today, context).startsWith(hijri(today, 2)));

        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        // Reopening the dialog shows the stored correction 2 again at position 3.
        assertEquals(3, ((Spinner) dialogView("TAG_SHOW_SETTING_DIALOG").findViewById(R.id.spinnerAdjustDays)).getSelectedItemPosition());
    }

    @Test
    public void theSettingDialogComesBackAfterARotationAndStillSaves() {
        // Built through a controller because recreate needs an ActivityController; setUp's
        // activity is not used here.
        ActivityController<HijriMainActivity> controller = Robolectric.buildActivity(HijriMainActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.menu_setting);
        idle();
        // The field is replaced so dialogView searches the recreated activity, whose fragment
        // manager holds the restored dialog under the same tag.
        activity = controller.recreate().get();
        View v = dialogView("TAG_SHOW_SETTING_DIALOG");
        ((Spinner) v.findViewById(R.id.spinnerAdjustDays)).setSelection(0);
        idle();
        v.findViewById(R.id.btn_ok).performClick();
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(context).getInt("manual_correction", 0));
    }

    @Test
    public void aMonthPageOfTheCurrentMonthSelectsToday() {
        HijriMonthFragment page = HijriMonthFragment.getInstance(new Date());
        // commitNow runs the transaction at once, so the page's view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Date selected = ((CalendarPickerView) page.getView().findViewById(R.id.calendar_view)).getSelectedDate();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Only the day is compared, so the time of day does not matter, and a missing selection
        // fails the assertion instead of throwing.
        assertEquals(day.format(new Date()), selected == null ? null : day.format(selected));
    }

    @Test
    public void goToADateWithTheDatePicker() {
        shadowOf(activity).clickMenuItem(R.id.menu_go_date);
        // The date picker is a plain dialog rather than a dialog fragment, so it is fetched
        // through ShadowDialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, hence Calendar.JULY rather than 7.
        picker.updateDate(2025, Calendar.JULY, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Calendar chosen = Calendar.getInstance();
        // Only the date fields are set; the current time of day stays, which neither check depends
        // on.
        chosen.set(2025, Calendar.JULY, 20);
        assertEquals(true, toolbarText().startsWith(hijri(chosen, 0)));
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(chosen.getTime()), shownMonth());
    }

    @Test
    public void shareSendsTheMessageAndRateOpensTheStore() {
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // getNextStartedActivity removes intents in start order, so each check sees the intent of
        // the item just clicked.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(HijriCalendar.SHARED_MESSAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store URI is built from the running package's own name.
        assertEquals("market://details?id=" + context.getPackageName(), rate.getDataString());
    }

    @Test
    public void conversionFollowsTheTabularCalendarWithItsCorrections() {
        // Zeroes the day adjustment held in the global settings so the first checks use the plain
        // tabular result.
        MyGlobal.userSetting.inputTinhngayLichhoigiao.songayAdjusts = 0;
        // This API takes month, day, year with a one-based month, so 9 is Ramadan.
        Calendar ramadan = HijriCalendar.getGregorianFromHijri(9, 1, 1445, context);
        assertEquals("2024-03-11", new SimpleDateFormat("yyyy-MM-dd").format(ramadan.getTime()));
        assertEquals("1 Ramadan 1445 AH - First day of Ramadan", HijriCalendar.getSummaryDay(ramadan, context));

        // commit writes synchronously. A correction of -1 moves 1 Ramadan 1445 one day later, from
        // 11 to 12 March 2024, so 11 March now reads 29 Shaban.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("manual_correction", -1).commit();
        assertEquals("2024-03-12", new SimpleDateFormat("yyyy-MM-dd").format(HijriCalendar.getGregorianFromHijri(9, 1, 1445, context).getTime()));
        assertEquals("29 Shaban 1445 AH", HijriCalendar.getSummaryDay(ramadan, context));
    }
}
