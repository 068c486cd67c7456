package app.halal;

import java.io.Serializable;

/**
 * Serializable so it can be passed as the "model" extra to DetailsWebview.
 */
public class HalalModel implements Serializable {
    public String diachi, ten, url;

    // Distance in the user's selected halal unit.
    public double dKhoangcach = 0;
    public String sKhoangcach = new String();

}
