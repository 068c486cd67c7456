/*
 * Serializable country record passed as an intent extra; the country query fills only its name.
 */
package app.countryandcity;

import java.io.Serializable;

public class CountryModel implements Serializable{


    public String ten = new String();
    public String code = new String();
    public int region = 0;
    public String timezone = new String();
}
