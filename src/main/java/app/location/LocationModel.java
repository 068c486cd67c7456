package app.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * A place: coordinates with the address text shown for it and its city name.
 */
public class LocationModel implements Serializable {
    public double lattitude = 0, longitude = 0;
    public String address = new String();
    public String cityName = new String();

    public LocationModel() {
    }

    public LocationModel(double lattitude, double longitude) {
        this.lattitude = lattitude;
        this.longitude = longitude;
    }

    public double getLattitude() {
        return lattitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Moves to the new coordinates and names them: the geocoded address, or the coordinates
     * themselves when no address is found.
     */
    public void updateByNewLatLong(double lat, double lon, Context context) {
        lattitude = lat;
        longitude = lon;
        Address a = getAddress(context);
        if (a != null && a.getMaxAddressLineIndex() >= 0) {
            address = a.getAddressLine(0);
        } else {
            address = String.format(Locale.US, "%.4f, %.4f", lat, lon);
        }
    }

    /**
     * Looks up the city at the coordinates and keeps it in cityName; "Not found" when the lookup
     * gives none.
     */
    public String getCityName(Context context) {
        Address a = getAddress(context);
        String city = a == null ? null : a.getLocality() != null ? a.getLocality() : a.getAdminArea();
        cityName = city == null ? "Not found" : city;
        return cityName;
    }

    private Address getAddress(Context context) {
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(lattitude, longitude, 1);
            if (list != null && !list.isEmpty()) return list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
