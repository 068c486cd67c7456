/*
 * Replacement (stand-in) for api.openweathermap.org's 5-day forecast (/data/2.5/forecast?lat=&lon=),
 * which can't be reached here. It answers in the same JSON shape: 40 three-hour slots ("list" of
 * dt, main.temp/temp_min/temp_max in kelvin, main.humidity, weather[0].description/icon,
 * wind.speed, dt_txt in UTC), starting at the slot that holds the time of the request. The values
 * are worked out from the requested coordinates, the day of the year and the hour (a mean by
 * latitude, the season, the local sun hour); descriptions are English, appid and lang are ignored.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ForecastHandler implements HttpHandler {
    static final long SLOT = 3 * 3600;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        double lat = Double.parseDouble(param(query, "lat", "0"));
        double lon = Double.parseDouble(param(query, "lon", "0"));
        LocalServer.send(ex, 200, "application/json; charset=utf-8",
                forecast(lat, lon, System.currentTimeMillis() / 1000).getBytes("UTF-8"));
    }

    static String param(String query, String name, String def) {
        for (String kv : (query == null ? "" : query).split("&")) {
            if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
        }
        return def;
    }

    static String forecast(double lat, double lon, long now) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        StringBuilder sb = new StringBuilder("{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[");
        for (int i = 0; i < 40; i++) {
            long dt = (now / SLOT + i) * SLOT;
            cal.setTimeInMillis(dt * 1000);
            double sunHour = ((cal.get(Calendar.HOUR_OF_DAY) + lon / 15) % 24 + 24) % 24;
            double day = dt / 86400.0;
            double daily = Math.cos(2 * Math.PI * (sunHour - 15) / 24);
            double season = Math.signum(lat) * Math.min(Math.abs(lat), 60) / 60 * 14
                    * Math.cos(2 * Math.PI * (cal.get(Calendar.DAY_OF_YEAR) - 200) / 365.25);
            double celsius = 28 - 0.33 * Math.abs(lat) + season + 4 * daily + 1.5 * Math.sin((int) day * 1.7 + lat + lon);
            int humidity = (int) Math.max(20, Math.min(100, 72 - 15 * daily + 10 * Math.sin(day * 0.9 + lon)));
            double clouds = 50 + 50 * Math.sin(day * 1.3 + lat * 0.7 + lon * 0.3);
            double wind = 1.5 + 3 * Math.abs(Math.sin(day * 0.7 + lat));
            String[] kind = clouds < 20 ? new String[]{"800", "Clear", "clear sky", "01"}
                    : clouds < 40 ? new String[]{"801", "Clouds", "few clouds", "02"}
                    : clouds < 60 ? new String[]{"802", "Clouds", "scattered clouds", "03"}
                    : clouds < 75 ? new String[]{"803", "Clouds", "broken clouds", "04"}
                    : humidity > 95 ? new String[]{"701", "Mist", "mist", "50"}
                    : celsius < 0 ? new String[]{"600", "Snow", "light snow", "13"}
                    : clouds < 90 ? new String[]{"500", "Rain", "light rain", "10"}
                    : clouds < 97 ? new String[]{"521", "Rain", "shower rain", "09"}
                    : new String[]{"211", "Thunderstorm", "thunderstorm", "11"};
            // Temperatures are always in kelvin: the units parameter, which makes the real service
            // answer in Celsius or Fahrenheit, is not read.
            double kelvin = celsius + 273.15;
            // Each slot lacks fields the real service sends, such as main.pressure, clouds and the
            // probability of precipitation.
            sb.append(i == 0 ? "" : ",").append(String.format(Locale.US,
                    "{\"dt\":%d,\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,\"humidity\":%d},"
                            + "\"weather\":[{\"id\":%s,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s%s\"}],"
                            + "\"wind\":{\"speed\":%.2f},\"dt_txt\":\"%s\"}",
                    dt, kelvin, kelvin, kelvin, humidity, kind[0], kind[1], kind[2], kind[3],
                    sunHour >= 6 && sunHour < 18 ? "d" : "n", wind, fmt.format(cal.getTime())));
        }
        // The city object holds only coord, while the real service also sends its name, country,
        // sunrise and sunset.
        return sb.append(String.format(Locale.US, "],\"city\":{\"coord\":{\"lat\":%.4f,\"lon\":%.4f}}}", lat, lon)).toString();
    }
}
