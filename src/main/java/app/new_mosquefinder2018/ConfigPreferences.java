package app.new_mosquefinder2018;

import android.content.Context;

import app.new_weather2018.Weather;
import app.new_weather2018.WeatherSave;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The last forecast, kept as Gson JSON in the private "configurations_weather" preferences, so the
 * weather screen can show it before (or without) a network answer.
 */
public class ConfigPreferences {

    public static final String CONFIG = "configurations_weather";
    public static final String TODAY_WEATHER = "today_weather";
    public static final String WEEK_WEATHER = "week_weather";

    public static void setTodayListWeather(Context context, List<Weather> weathers){
        save(context, TODAY_WEATHER, weathers);
    }

    /**
     * null until a forecast was saved.
     */
    public static WeatherSave getTodayListWeather(Context context){
        return load(context, TODAY_WEATHER);
    }

    public static void setWeekListWeather(Context context, List<Weather> weathers){
        save(context, WEEK_WEATHER, weathers);
    }

    /**
     * Never null: an empty list until a forecast was saved.
     */
    public static WeatherSave getWeekListWeather(Context context){
        WeatherSave save = load(context, WEEK_WEATHER);
        return save != null ? save : new WeatherSave(new ArrayList<Weather>());
    }

    private static void save(Context context, String key, List<Weather> weathers){
        context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(new WeatherSave(weathers))).commit();
    }

    private static WeatherSave load(Context context, String key){
        String json = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, WeatherSave.class);
    }
}
