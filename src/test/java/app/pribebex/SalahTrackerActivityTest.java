/*
 * Exercises the salah tracker screen, the check mark on the prayer-times rows, the monthly chart
 * and the tracker's toolbar actions under Robolectric. setUp reuses
 * PrayerTimeActivityTest.nguoidung to save a non-Malaysian Kuala Lumpur user. The tests read
 * MyGlobal.userSetting.salahDates either after reloading it from storage or straight from memory.
 * Days are keyed month_day_year with the zero-based Calendar month, which is how both the expected
 * key and the chart's test data build them.
 */
package app.pribebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.lorrilor.MyGlobal;
import app.lorrilor.SalahTrackerDateModel;
import app.prayertime.PrayerTimeActivity;
import app.prayertime.PrayerTimeActivityTest;
import app.utils.datetime.NgayDuongLich;
import brilenex.CommonShareActivity;
import minevia.quranandmuslim_malay.R;

/** Salah tracker: marking a prayer, refusing a future one, changing month, the chart and the share. */
@RunWith(RobolectricTestRunner.class)
public class SalahTrackerActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PrayerTimeActivityTest.nguoidung(app, 2);
    }

    @Test
    public void changeMonthThenMarkAPastPrayer() {
        SalahTrackerActivity a = Robolectric.buildActivity(SalahTrackerActivity.class).setup().get();
        a.findViewById(R.id.toolbar_left).performClick();
        // Runs the pending fragment transaction so the month picker can be found by its tag.
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Select month")).getDialog();
        Calendar prev = Calendar.getInstance();
        prev.add(Calendar.MONTH, -1);
        // The first child takes months 1 to 12, hence the +1, and the second child takes the year.
        // In January the previous month is December of last year, so the pickers get 12 and the
        // year before.
        ViewGroup pickers = (ViewGroup) shadowOf(picker).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(prev.get(Calendar.MONTH) + 1);
        ((NumberPicker) pickers.getChildAt(1)).setValue(prev.get(Calendar.YEAR));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the selection apply before the rows are counted.
        ShadowLooper.idleMainLooper();

        assertEquals(prev.get(Calendar.MONTH), a.ngayset.month);
        LinearLayout root = (LinearLayout) a.findViewById(R.id.root_salahtracker);
        // One row per day of the chosen month, e.g. 29 for February in a leap year.
        assertEquals(prev.getActualMaximum(Calendar.DAY_OF_MONTH), root.getChildCount());
        View lastDay = root.getChildAt(0); // the month's last day is on top
        lastDay.findViewById(R.id.row_dhuhr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vJama).performClick();

        String raw = prev.get(Calendar.MONTH) + "_" + prev.getActualMaximum(Calendar.DAY_OF_MONTH) + "_" + prev.get(Calendar.YEAR);
        MyGlobal.getSaveUserSetting(app);
        SalahTrackerDateModel saved = MyGlobal.userSetting.salahDates.get(0);
        assertEquals(raw, saved.sdateRaw);
        // The Dhuhr row's status is stored at index 1 of listStatus.
        assertEquals(SalahTrackerDateModel.SALAH_jama, (int) saved.listStatus.get(1));
        assertEquals(View.GONE, root.getChildAt(0).findViewById(R.id.row_dhuhr_img_cham).getVisibility());
        assertEquals(SalahTrackerActivity.RESULT_thaydoi, shadowOf(a).getResultCode());
    }

    @Test
    public void futurePrayerIsRefused() {
        PrayerTimeActivity a = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
        // Moving to tomorrow and tapping the first row's check must show the refusal and save no
        // date.
        a.findViewById(R.id.prayertime_header_next).performClick();
        ((ViewGroup) a.findViewById(R.id.prayertime_rootadditem)).getChildAt(0).findViewById(R.id.iv_checked).performClick();
        assertEquals("The selected prayer has not happened yet.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(MyGlobal.userSetting.salahDates.isEmpty());
    }

    @Test
    public void chartCountsThisMonthByStatus() {
        NgayDuongLich today = NgayDuongLich.getHomnayInstance();
        // Today's entry gets two SALAH_late and one SALAH_exempt, while other falls in this month
        // of last year with one SALAH_late. The expected counts put 2, not 3, at position 4, so
        // last year's entry is left out, and the entries of d left at their defaults add to no
        // row.
        SalahTrackerDateModel d = new SalahTrackerDateModel();
        d.sdateRaw = today.getTextNgayThangNamRaw();
        d.listStatus.set(0, SalahTrackerDateModel.SALAH_late);
        d.listStatus.set(1, SalahTrackerDateModel.SALAH_late);
        d.listStatus.set(4, SalahTrackerDateModel.SALAH_exempt);
        SalahTrackerDateModel other = new SalahTrackerDateModel();
        other.sdateRaw = today.month + "_1_" + (today.year - 1);
        other.listStatus.set(0, SalahTrackerDateModel.SALAH_late);
        MyGlobal.userSetting.salahDates.add(d);
        MyGlobal.userSetting.salahDates.add(other);

        SalahChartActivity c = Robolectric.buildActivity(SalahChartActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) c.findViewById(R.id.salah_chart_root);
        assertEquals(7, rows.getChildCount());
        String[] counts = new String[7];
        for (int i = 0; i < 7; i++)
            counts[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.chart_tv_count)).getText().toString();
        assertEquals("[0, 0, 0, 0, 2, 0, 1]", java.util.Arrays.toString(counts));
    }

    @Test
    public void chartButtonAndShareCapture() {
        SalahTrackerActivity a = Robolectric.buildActivity(SalahTrackerActivity.class).setup().get();
        a.findViewById(R.id.toolbar_right).performClick();
        assertEquals(SalahChartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.toolbar_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the capture under the uriMH extra.
        assertNotNull(share.getParcelableExtra("uriMH"));
    }
}
