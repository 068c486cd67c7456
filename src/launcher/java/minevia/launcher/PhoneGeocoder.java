// Stand-in for the phone's geocoding service (can't be had here): names the places given by the launcher's `location` action.
package minevia.launcher;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A Robolectric shadow of Geocoder: coordinates within about a kilometre of a place that the
 * `location` action gave get an Address at that place, its locality and address line the place's
 * name; any other coordinates get no address, as where the service knows none.
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {
    static final double NEAR_DEGREES = 0.01;
    static final List<Address> places = new ArrayList<>();

    static void addPlace(double latitude, double longitude, String name) {
        Address a = new Address(Locale.getDefault());
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        a.setLocality(name);
        a.setAddressLine(0, name);
        places.add(0, a);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address a : places) {
            if (found.size() < maxResults && Math.abs(a.getLatitude() - latitude) < NEAR_DEGREES
                    && Math.abs(a.getLongitude() - longitude) < NEAR_DEGREES) found.add(a);
        }
        return found;
    }
}
