package app.new_weather2018;

/**
 * One forecast slot, or one day summary (tempMini the night, tempMax the day temperature).
 * dayName holds "yyyy-MM-dd HH:mm:ss" for a slot and "yyyy-MM-dd" for a summary.
 */
public class Weather {
    public String dayName, temp, tempMini, tempMax, image, desc, humidity, windSpeed;

    public Weather(String dayName, String temp, String tempMini, String tempMax, String image, String desc, String humidity, String windSpeed) {
        this(dayName, tempMini, tempMax, image);
        this.temp = temp;
        this.desc = desc;
        this.humidity = humidity;
        this.windSpeed = windSpeed;
    }

    public Weather(String dayName, String tempMini, String tempMax, String image) {
        this.dayName = dayName;
        this.tempMini = tempMini;
        this.tempMax = tempMax;
        this.image = image;
    }
}
