/*
 * Shows a current-conditions panel, a horizontal list of today's forecast slots and a four-day
 * summary for the user's location. init picks the location, fills the views from the lists cached
 * by ConfigPreferences, then starts a WeatherUpdate task; the refresh icon starts another. The
 * task downloads the forecast on a background thread and turns each entry into a Weather. Back on
 * the UI thread it splits the entries into today's slots and one summary per later day, saves both
 * lists and redraws the views. The activity's weatherList is the same object the adapter reads, so
 * it is changed in place and followed by notifyDataSetChanged.
 */
package app.new_weather2018;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.location.LocationModel;
import app.new_calendar2018.NumbersLocal;
import app.new_mosquefinder2018.ConfigPreferences;
import app.lorrilor.MyGlobal;

import com.daltalor.mylibrary.NewBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import minevia.quranandmuslim_malay.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherActivity extends NewBaseActivity {
     /**
      * The system property "weather.url" can replace the default endpoint. Query parameters are
      * appended directly, so any replacement must already end with "?" as the default does.
      */
     private  final String URL = System.getProperty("weather.url", "http://api.openweathermap.org/data/2.5/forecast?");

     /**
      * Appended last to the query string, which is why it starts with "&".
      */
     private final String API_ID= "&appid=YOUR_OPENWEATHERMAP_APP_ID";
    LocationModel userLocation ;
    /**
     * Passed to WeatherAdapter in init and never reassigned, so the adapter shows whatever this
     * list holds after each notifyDataSetChanged.
     */
    private List<Weather> weatherList;
    private WeatherAdapter adapter;
    private RecyclerView weatherRecyclerView;
    private TextView today,todayDescription;
    private TextView windSpeed,humidity;
    private ImageView imageToday;
    private ProgressBar seeking;
    private ImageView refresh;

    private Snackbar snackbar;

    private TextView dayA,dayB,dayC,dayD;
    private TextView dayA_temp,dayB_temp,dayC_temp,dayD_temp;
    private ImageView dayA_Image, dayB_Image , dayC_Image,dayD_image;

    private TextView locationName;
    /**
     * Activity-level flag, cleared only in onPostExecute, so it stays false for every update after
     * the first one.
     */
    private boolean firstEntry = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_weather);
        setTitle(MyGlobal.getDichSangTiengChonTuTiengAnh("Weather"));
        init();
    }
    private void init(){
        // A zero latitude is treated as "no location", and the chosen location is used instead.
        if(MyGlobal.userSetting.user_location.lattitude!=0) {
            userLocation = MyGlobal.userSetting.user_location;
        }
        else userLocation = MyGlobal.userSetting.choosed_location;
        today = (TextView) findViewById(R.id.textView29);
        todayDescription = (TextView) findViewById(R.id.textView20);
        imageToday = (ImageView) findViewById(R.id.imageView6);
        humidity = (TextView) findViewById(R.id.humidity);
        windSpeed = (TextView) findViewById(R.id.windSpeed);
        seeking = (ProgressBar) findViewById(R.id.seeking);
        refresh = (ImageView) findViewById(R.id.refresh);
        dayA = (TextView) findViewById(R.id.day1);
        dayB = (TextView) findViewById(R.id.day2);
        dayC = (TextView) findViewById(R.id.day3);
        dayD = (TextView) findViewById(R.id.day4);
        locationName = (TextView) findViewById(R.id.tv_city_name);
        dayA_temp = (TextView) findViewById(R.id.day1Temp);
        dayB_temp = (TextView) findViewById(R.id.day2temp);
        dayC_temp = (TextView) findViewById(R.id.day3temp);
        dayD_temp = (TextView) findViewById(R.id.day4temp);
        dayA_Image = (ImageView) findViewById(R.id.day1Imgae);
        dayB_Image = (ImageView) findViewById(R.id.day2Image);
        dayC_Image = (ImageView) findViewById(R.id.day3Image);
        dayD_image = (ImageView) findViewById(R.id.day4Image);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WeatherUpdate(true).execute();
            }
        });
        weatherList = new ArrayList<>();
        // The adapter keeps this exact list, so later updates clear and refill it rather than
        // replace it.
        adapter = new WeatherAdapter(weatherList,getApplicationContext());
        weatherRecyclerView = (RecyclerView) findViewById(R.id.weather);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        weatherRecyclerView.setLayoutManager(linearLayoutManager);
        weatherRecyclerView.setItemAnimator(new DefaultItemAnimator());
        weatherRecyclerView.setAdapter(adapter);

        locationName.setText(getString(R.string.near) + " " + userLocation.address);
        WeatherSave save = ConfigPreferences.getTodayListWeather(getApplicationContext());
        // The cached today list drives the panel and the horizontal list before any network result
        // arrives. The week cache is read only when the today cache has entries.
        if(save!=null&&save.weathers.size()!=0){
            today.setText(NumbersLocal.convertNumberType(getApplicationContext(), save.weathers.get(0).tempMini + "°"));
            humidity.setText(NumbersLocal.convertNumberType(getApplicationContext(),save.weathers.get(0).humidity)+" %");
            windSpeed.setText(NumbersLocal.convertNumberType(getApplicationContext(), save.weathers.get(0).windSpeed + " " + getString(R.string.wind_meager)));
            todayDescription.setText(save.weathers.get(0).desc);
            imageToday.setImageResource(WeatherIcon.get_icon_id_white(save.weathers.get(0).image));
            weatherList.addAll(save.weathers);
            adapter.notifyDataSetChanged();

            WeatherSave weekSave = ConfigPreferences.getWeekListWeather(getApplicationContext());
            if(weekSave.weathers.size()>0){
                    showDate(weekSave.weathers,0,dayA_temp,dayA_Image,dayA);
                    showDate(weekSave.weathers,1,dayB_temp,dayB_Image,dayB);
                    showDate(weekSave.weathers,2,dayC_temp,dayC_Image,dayC);
                    showDate(weekSave.weathers,3,dayD_temp,dayD_image,dayD);
            }

        }


        // Initial fetch without the snackbar. The refresh button passes true so the user gets a
        // confirmation.
        new WeatherUpdate(false).execute();
    }


    private class WeatherUpdate extends AsyncTask<Void, Void, List<Weather>>{
        List<Weather> weathers;
        private boolean showSnackbar = false;
        public WeatherUpdate(boolean showSnackbar ){
            this.showSnackbar = showSnackbar;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            seeking.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }

        @Override
        protected List<Weather> doInBackground(Void... voids) {
            try {
                weathers = new ArrayList<>();

                double userLa = userLocation.getLattitude();
                double userLo = userLocation.getLongitude();

                // When both coordinates are zero, fixed fallback coordinates are used so the
                // request always carries a position.
                if (userLa == 0 && userLo == 0) {
                    userLa = 21.0315051;
                    userLo = 105.7874702;
                }


                OkHttpClient client = new OkHttpClient();


                Request request = new Request.Builder()
                    .url(URL+"lat="+ userLa +"&lon="+ userLo + "&lang=" + Locale.getDefault().getLanguage()+API_ID  )
                    .build();

                // Logs the request without API_ID.
                Log.i("URL_WITHER",URL+"lat="+ userLa +"&lon="+ userLo + "&lang=" + Locale.getDefault().getLanguage());
                Response response = client.newCall(request).execute();
                String jsonData = response.body().string();


                    // Expects an object with a "list" array. Each element must have "main",
                    // "weather"[0], "dt_txt" and "wind", or getJSON* throws and parsing stops.
                    if (jsonData != null) {
                        JSONObject ob = new JSONObject(jsonData);


                        JSONArray list = ob.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            //days
                            JSONObject dayList = list.getJSONObject(i);
                            //temperature
                            JSONObject main = dayList.getJSONObject("main");
                            //weather
                            String desc = dayList.getJSONArray("weather").getJSONObject(0).getString("description");
                            Log.i("URL_WITHER","desc : "+desc);
                            String weatherimg = dayList.getJSONArray("weather").getJSONObject(0).getString("icon");

                            String dayName = dayList.getString("dt_txt");


                            String temp = main.getString("temp");
                            String temp_min = main.getString("temp_min");
                            String temp_max = main.getString("temp_max");

                            String humidity = main.getString("humidity");

                            JSONObject windObject = dayList.getJSONObject("wind");
                            String speed = windObject.getString("speed");


                            // No units parameter is sent, so values arrive in kelvin. For example,
                            // 300.15 minus 273.15 gives 27.0, which is stored as "27".
                            float temperature = (Float.valueOf(temp) ) - 273.15f;
                            float temperatureMin = (Float.valueOf(temp_min)) - 273.15f;
                            float temperatureMax = (Float.valueOf(temp_max)) - 273.15f;


                            // dayName keeps dt_txt as "yyyy-MM-dd HH:mm:ss", which onPostExecute
                            // and the adapter split on the space. Temperatures are rounded to
                            // whole strings, for example 26.6 gives "27". Humidity and speed stay
                            // raw strings.
                            weathers.add(new Weather(dayName, "" + Math.round(temperature), "" + Math.round(temperatureMin), "" + Math.round(temperatureMax), weatherimg,desc,humidity,speed));

                        }
                    }
                }catch(Exception e){
                // Any failure, whether network, a missing key or a number format, stops the loop.
                // The entries parsed so far are still returned, so a partial list reaches
                // onPostExecute.
                e.printStackTrace();
            }

            return weathers;

        }




        @Override
        protected void onPostExecute(List<Weather> weathers) {
            super.onPostExecute(weathers);
            try {

                seeking.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
                // Only the refresh-button task shows this. The snackbar stays up until OK is
                // pressed or until the delayed dismiss fires 30000 ms later.
                if (showSnackbar) {
                    snackbar = Snackbar.make(refresh, R.string.weather_updated, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    Button snackBarBtnView = (Button) snackbar.getView().findViewById(lib.waktusolat.mxh.R.id.snackbar_action);
                    snackBarBtnView.setTextColor(ContextCompat.getColor(WeatherActivity.this, R.color.watermelon));
                    snackbar.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            snackbar.dismiss();
                        }
                    }, 30000);
                }
                List<Weather> weatherList = new ArrayList<>();
                List<Weather> weekWeatherList = new ArrayList<>();
                String day = "";
                int dayTemp = 0;
                int nightTemp = 0;
                String image = "";

                // Each entry is either a slot of today (matched by date text) or input to the
                // later-day summaries. The summaries expect entries to be in time order.
                for (Weather w : weathers) {
                    String[] dateAndTime = w.dayName.split(" ");

                    // getDateNow returns "yyyy-MM-dd". It goes through convertNumberTypeToEnglish
                    // so it can be compared as text with the date part of dt_txt.
                    String deviceDate = NumbersLocal.convertNumberTypeToEnglish(getApplicationContext(),getDateNow());

                    if(deviceDate.equals(dateAndTime[0].trim())){
                        weatherList.add(w);
                    }
                    else {
                        // On later runs day starts empty, so the first later-day entry falls to
                        // the else branch, which only records its date.
                        if(firstEntry){
                            day = dateAndTime[0].trim();
                            firstEntry = false;
                        }
                        if (dateAndTime[0].trim().equals(day)) {
                            // The noon entry gives the day temperature and the icon, and the 21:00
                            // entry gives the night temperature. Both read tempMini, which here
                            // holds the rounded temp_min.
                            if (w.dayName.contains("12:00:00")){
                                dayTemp = Integer.parseInt(w.tempMini);
                                image = w.image;
                            }
                            else {
                                if (w.dayName.contains("21:00:00")){
                                    nightTemp = Integer.parseInt(w.tempMini);
                                }
                            }
                            // Zero means "not yet seen", so a day whose noon or 21:00 reading
                            // rounds to exactly 0 never yields a summary. With noon at 30 and
                            // 21:00 at 25, the pair completes at the 21:00 entry and one summary
                            // is added.
                            if (nightTemp != 0 && dayTemp != 0) {
                                w.tempMax = ""+dayTemp;
                                w.tempMini = ""+nightTemp;

                                Weather weather = new Weather(day, ""+nightTemp, "" + dayTemp, image);
                                weekWeatherList.add(weather);
                                // Resetting after each completed pair keeps it to one summary per
                                // date.
                                nightTemp = 0;
                                dayTemp = 0;
                            }
                        }
                        else {
                            // A new date starts a new pair. This entry's own readings are not
                            // examined, since it is normally the midnight slot.
                            day = dateAndTime[0].trim();
                            dayTemp = 0;
                            nightTemp = 0;
                        }


                    }

                }

                // The shared list is refilled only when today has slots, so an empty or failed
                // response leaves the cached view in place. The panel is then filled from the list
                // read back from preferences rather than from the local list.
                if(weatherList.size()>0) {
                    WeatherActivity.this.weatherList.clear();
                    ConfigPreferences.setTodayListWeather(WeatherActivity.this,weatherList);
                    WeatherActivity.this.weatherList.addAll(weatherList);
                    adapter.notifyDataSetChanged();

                    WeatherSave save = ConfigPreferences.getTodayListWeather(getApplicationContext());
                    today.setText(NumbersLocal.convertNumberType(getApplicationContext(), save.weathers.get(0).tempMini + "°"));
                    humidity.setText(NumbersLocal.convertNumberType(getApplicationContext(),save.weathers.get(0).humidity)+" %");
                    windSpeed.setText(NumbersLocal.convertNumberType(getApplicationContext(), save.weathers.get(0).windSpeed + " " + getString(R.string.wind_meager)));
                    todayDescription.setText(save.weathers.get(0).desc);
                    imageToday.setImageResource(WeatherIcon.get_icon_id_white(save.weathers.get(0).image));

                }
               // Four fixed day slots, filled from indices 0 to 3. showDate catches the
               // out-of-range error when fewer summaries exist, so the extra slots keep their
               // earlier content.
               if(weekWeatherList.size()>0){
                   ConfigPreferences.setWeekListWeather(WeatherActivity.this,weekWeatherList);

                   showDate(weekWeatherList,0,dayA_temp,dayA_Image,dayA);
                   showDate(weekWeatherList,1,dayB_temp,dayB_Image,dayB);
                   showDate(weekWeatherList,2,dayC_temp,dayC_Image,dayC);
                   showDate(weekWeatherList,3,dayD_temp,dayD_image,dayD);
               }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
        /**
         * The pattern matches the date part of the forecast's dt_txt, so the two can be compared
         * as plain strings.
         */
        public String getDateNow() {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c.getTime());
                return formattedDate;
            }
        /**
         * Fills one day slot from weatherList[index]. It shows a weekday name built from the
         * entry's date, its icon, and "°max | min°" from tempMax and tempMini. Any parse or index
         * error is caught and logged, and that slot is left unchanged.
         */
        public void showDate(List<Weather> weatherList,int index,TextView temp, ImageView image,TextView day){
            try {
                Weather weather = weatherList.get(index);
                String[] yyyy_mm_dd = weather.dayName.split(" ")[0].split("-");
                SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
                Date date = new Date();
                date.setYear(Integer.parseInt(yyyy_mm_dd[0]));
                date.setMonth(Integer.parseInt(yyyy_mm_dd[1])  - 1);
                date.setDate(Integer.parseInt(yyyy_mm_dd[2]) - 1);

                String d = formatter.format(date);
                day.setText(d);
                image.setImageResource(WeatherIcon.get_icon_id_white(weather.image));
                temp.setText(NumbersLocal.convertNumberType(getApplicationContext(), "°" + weather.tempMax + " | " + weather.tempMini + "°"));

                }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
}
