package app.welverex;

import java.io.Serializable;

/**
 * Serializable so it can be passed as the "welverex" intent extra. ndEng starts as an empty string,
 * not null.
 */
public class WelverexModel implements Serializable {

    public String ndEng = new String();
    public String id;
    public boolean isBookmarked = false;
}
