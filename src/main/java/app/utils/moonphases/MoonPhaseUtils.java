/*
 * Shows the moon phase for a date in two views, using CongthucMoonPhase with the user's chosen
 * location. One method picks a numbered moon image from app assets and loads it into an ImageView
 * through Glide. The other writes the phase name and illumination percentage into a TextView.
 */
package app.utils.moonphases;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import app.lorrilor.MyGlobal;
import app.utils.datetime.NgayDuongLich;

import com.bumptech.glide.Glide;

/**
 * simpl moon phase
 */
public class MoonPhaseUtils {
    /**
     * @param _dateLich : ngay` lich maf can xem gio cua phase moon
     * @param _imgHald: cai' image view dung` de hien thi
     * @param context
     */
    public static void parseIconMoonTheoSelectedDate(NgayDuongLich _dateLich, ImageView _imgHald, Context context) {
        String phase_name = CongthucMoonPhase.getPhaseName(_dateLich.getDateTimeAsMillis());
        // Halving and adding 1 maps a 0 to 100 percentage onto image indices 1 to 51, e.g. 80%
        // gives round(40) + 1 = 41.
        int idx_img_moon = (int) Math.round(CongthucMoonPhase.getPercentOfIllumination(_dateLich, MyGlobal.userSetting.choosed_location) / 2.0);
        idx_img_moon++;
        // nua sau chu ky: dao nguoc chi so anh, tru anh 51
        if (phase_name.equals("Full Moon") || phase_name.equals("Waning Gibbous") || phase_name.equals("Last Quarter") || phase_name.equals("Waning Crescent")) {
            // Index 51 is kept as is; other waning indices mirror, so 41 becomes 60 and 1 becomes
            // 100.
            if (idx_img_moon == 51)
            {

            } else {
                idx_img_moon = 101 - idx_img_moon;
            }
        }

        String counter_ = new String();
        // Pads to three digits to build the asset file name, e.g. 7 gives "007.moon.png" and 60
        // gives "060.moon.png".
        if (idx_img_moon < 10) {
            counter_ = "00" + String.valueOf(idx_img_moon) + ".moon.png";
        } else if (idx_img_moon >= 10 && idx_img_moon < 100) {
            counter_ = "0" + String.valueOf(idx_img_moon) + ".moon.png";
        } else {
            counter_ = String.valueOf(idx_img_moon) + ".moon.png";
        }

        // Clearing first cancels any earlier load on this view, so a slower earlier request cannot
        // overwrite the new image.
        Glide.clear(_imgHald);
        Glide.with(context).load(Uri.parse("file:///android_asset/moon/" + counter_)).into(_imgHald);


    }

    public static void parseTxtPhaseNameDoSangTheoSelectedDate(NgayDuongLich _dateLich, TextView _tvPhase, Context context) {
        String showTxt = CongthucMoonPhase.getPhaseName(_dateLich.getDateTimeAsMillis());
        // The percentage uses one decimal in the default locale, giving text such as "Waxing
        // Crescent 12.3 %".
        showTxt = showTxt + " " + String.format("%.1f", CongthucMoonPhase.getPercentOfIllumination(_dateLich, MyGlobal.userSetting.choosed_location)) + " %";
        _tvPhase.setText(showTxt);
    }

}
