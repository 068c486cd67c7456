/*
 * Counts how often each of the seven statuses was marked in the current month, using the days
 * saved in MyGlobal.userSetting.salahDates. It then inflates one row per status with its icon,
 * name, count and a bar. Each bar is the share of its row that layout weight gives the bar view
 * against a space view, so every bar is scaled to the largest count.
 */
package app.pribebex;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lorrilor.MyGlobal;
import app.lorrilor.SalahTrackerDateModel;
import app.utils.datetime.NgayDuongLich;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.R;

/**
 * Chart of the current month: how many prayers were marked with each of the seven statuses.
 */
public class SalahChartActivity extends Activity {

    /**
     * Listed in status order: index i names status i + 1.
     */
    static int[] STATUS_names = {R.string.salah_jama_sunnah, R.string.salah_jama, R.string.salah_alone_sunnah,
            R.string.salah_alone, R.string.salah_late, R.string.salah_missed, R.string.salah_exempt};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.salah_chart);
        ActivityUtils.listenOnToolbarBackPressed(this);

        NgayDuongLich homnay = NgayDuongLich.getHomnayInstance();
        ((TextView) findViewById(R.id.toolbar_title)).setText(homnay.getTextThangNam());

        int[] counts = demTheoTrangthai(homnay.month, homnay.year);
        // Starting at 1 keeps the row weights from all being zero in a month with no marks; then
        // each bar gets weight 0 and each space weight 1.
        int max = 1;
        for (int c : counts) max = Math.max(max, c);

        LinearLayout root = (LinearLayout) findViewById(R.id.salah_chart_root);
        LayoutInflater inflater = LayoutInflater.from(this);
        SalahTrackerDateModel icons = new SalahTrackerDateModel();
        for (int i = 0; i < counts.length; i++) {
            View row = inflater.inflate(R.layout.salah_chart_row, root, false);
            // A scratch model with its first slot set to status i + 1 makes
            // getIdImageHienthiTheoPhien(0) return that status's icon; listStatus must already
            // hold at least one slot.
            icons.listStatus.set(0, i + 1);
            ((ImageView) row.findViewById(R.id.chart_img)).setImageResource(icons.getIdImageHienthiTheoPhien(0));
            ((TextView) row.findViewById(R.id.chart_tv_name)).setText(STATUS_names[i]);
            ((TextView) row.findViewById(R.id.chart_tv_count)).setText(counts[i] + "");
            ((LinearLayout.LayoutParams) row.findViewById(R.id.chart_bar).getLayoutParams()).weight = counts[i];
            ((LinearLayout.LayoutParams) row.findViewById(R.id.chart_space).getLayoutParams()).weight = max - counts[i];
            root.addView(row);
        }
    }

    /**
     * Counts of statuses 1-7 (index 0-6) over the days of the given month (0-based) and year.
     */
    static int[] demTheoTrangthai(int month, int year) {
        int[] counts = new int[7];
        for (SalahTrackerDateModel date : MyGlobal.userSetting.salahDates) {
            // sdateRaw is split on underscores; the first part must equal the month and the third
            // the year, both as decimal text, and the middle part is not checked.
            String[] parts = date.sdateRaw.split("_");
            if (!parts[0].equals(month + "") || !parts[2].equals(year + ""))
                continue;
            for (Integer st : date.listStatus) {
                // Statuses outside 1-7, such as 0, are not counted.
                if (st >= 1 && st <= 7) counts[st - 1]++;
            }
        }
        return counts;
    }
}
