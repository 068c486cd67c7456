package app.utils.moonphases;

import app.location.LocationModel;
import app.utils.datetime.NgayDuongLich;

import java.io.Serializable;

/**
 * ngay` gio va vi tri dung de tinh phase moon
 */
public class InputModel implements Serializable {
    /**
     * Both fields start filled, so a new instance never holds null here.
     */
    public NgayDuongLich datetimeModel = new NgayDuongLich();
    public LocationModel locationModel = new LocationModel();


    public InputModel() {

    }
}
