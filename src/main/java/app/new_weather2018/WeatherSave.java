/*
 * Holds a list of Weather in one public field, stored as given.
 */
package app.new_weather2018;

import java.util.List;

public class WeatherSave {

    public List<Weather> weathers;

    public WeatherSave(List<Weather> weathers) {
        this.weathers = weathers;
    }
}
