/*
 * Serializable city record passed as an intent extra; the city query fills only its name,
 * coordinates and country name.
 */
package app.countryandcity;

import java.io.Serializable;

public class CityModel implements Serializable{

    public String ten = new String();
    public String ten_latin = new String();
    public String country_code = new String();
    public String country_name = new String();
    public double lat = 0;
    public double  lon = 0;
    public int region = 0;
    public String timezone = new String();
}
