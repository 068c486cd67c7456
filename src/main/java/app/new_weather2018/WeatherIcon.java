/*
 * Maps a weather icon code string to a drawable resource id. Both methods share the same chain of
 * exact string tests: one returns the "_g" drawables and the other the "_w" drawables. Some codes
 * share a drawable; for example, 03d, 03n, 04d and 04n all give the plain cloud image. Any code
 * that is not listed falls back to that cloud image.
 */
package app.new_weather2018;

import minevia.quranandmuslim_malay.R;

public class WeatherIcon {

    /**
     * Each test calls equals on iconName, so matching is exact and case-sensitive, and a null
     * iconName throws NullPointerException at the first test. For example, "09n" returns w_rain_g,
     * and an unlisted code such as "12d" returns w_cloud_g.
     */
    public static int get_icon_id(String iconName){

        if(iconName.equals("01d"))
            return R.drawable.w_day_clear_g;
        else if(iconName.equals("01n"))
            return R.drawable.w_night_clear_g;
        else if(iconName.equals("02d"))
            return R.drawable.w_day_cloud_g;
        else if(iconName.equals("02n"))
            return R.drawable.w_night_cloud_g;
        else if(iconName.equals("03d") || iconName.equals("03n") || iconName.equals("04d")|| iconName.equals("04n")  )
            return R.drawable.w_cloud_g;
        else if(iconName.equals("09d") || iconName.equals("09n") )
            return R.drawable.w_rain_g;
        else if(iconName.equals("10d"))
            return R.drawable.w_day_rain_g;
        else if(iconName.equals("10n"))
            return R.drawable.w_night_rain_g;
        else if(iconName.equals("11d") || iconName.equals("11n"))
            return R.drawable.w_thunder_g;
        else if(iconName.equals("13d") || iconName.equals("13n"))
            return R.drawable.w_snow_g;
        else if(iconName.equals("50d") || iconName.equals("50n"))
            return R.drawable.w_mist_g;
        else return R.drawable.w_cloud_g;
    }
    /**
     * Has the same branches and fallback as get_icon_id, but each result is the "_w" counterpart.
     * A code added to one method needs adding to the other, or the two sets will map it
     * differently.
     */
    public static int get_icon_id_white(String iconName){

        if(iconName.equals("01d"))
            return R.drawable.w_day_clear_w;
        else if(iconName.equals("01n"))
            return R.drawable.w_night_clear_w;
        else if(iconName.equals("02d"))
            return R.drawable.w_day_cloud_w;
        else if(iconName.equals("02n"))
            return R.drawable.w_night_cloud_w;
        else if(iconName.equals("03d") || iconName.equals("03n") || iconName.equals("04d")|| iconName.equals("04n")  )
            return R.drawable.w_cloud_w;
        else if(iconName.equals("09d") || iconName.equals("09n") )
            return R.drawable.w_rain_w;
        else if(iconName.equals("10d"))
            return R.drawable.w_day_rain_w;
        else if(iconName.equals("10n"))
            return R.drawable.w_night_rain_w;
        else if(iconName.equals("11d") || iconName.equals("11n"))
            return R.drawable.w_thunder_w;
        else if(iconName.equals("13d") || iconName.equals("13n"))
            return R.drawable.w_snow_w;
        else if(iconName.equals("50d") || iconName.equals("50n"))
            return R.drawable.w_mist_w;
        else return R.drawable.w_cloud_w;
    }
}
