/*
 * Robolectric tests of Country_CityActivity, driven through its indexable list. The first test
 * starts the country screen and taps a country. It then builds the city screen from the intent the
 * country screen started for result and taps a city. Next it passes that result back to the
 * country screen itself, as Robolectric does not route results between activities. The country
 * screen must then finish with the same result code and a serializable city. The second test
 * checks the adapter's section indexer against item positions.
 */
package app.countryandcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import minevia.quranandmuslim_malay.R;

/** Choosing a country, then a city, returns that city to the caller. */
@RunWith(RobolectricTestRunner.class)
public class Country_CityActivityTest {

    /**
     * Finds an item by its ten field, whether the adapter holds countries or cities. A missing
     * name fails the test instead of returning -1.
     */
    static int position(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            String ten = item instanceof CountryModel ? ((CountryModel) item).ten : ((CityModel) item).ten;
            if (ten.equals(name)) return i;
        }
        throw new AssertionError(name + " not listed");
    }

    static void click(ListView lv, String name) {
        int i = position(lv, name);
        // Clicks with a newly built row view and passes the position as both position and id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    @Test
    public void choosingCountryThenCityReturnsTheCity() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Country_CityActivity.class);
        start.putExtra("giaodien", Country_CityActivity.GDIEN_country);
        start.putExtra("mess_chonlocation", 1);
        Country_CityActivity countries = Robolectric.buildActivity(Country_CityActivity.class, start).setup().get();
        ListView lv = (ListView) countries.findViewById(R.id.indexable_lv);
        click(lv, "United Kingdom");

        ShadowActivity.IntentForResult toCities = shadowOf(countries).getNextStartedActivityForResult();
        Country_CityActivity cities = Robolectric.buildActivity(Country_CityActivity.class, toCities.intent).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.indexable_lv);
        assertEquals("Birmingham", ((CityModel) cityList.getAdapter().getItem(0)).ten); // ordered by name
        click(cityList, "London");
        assertTrue(cities.isFinishing());
        assertEquals(Country_CityActivity.RESULT_choncity, shadowOf(cities).getResultCode());

        // Delivers the city screen's result to the country screen, as the framework would once the
        // city screen finishes.
        shadowOf(countries).receiveResult(toCities.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertTrue(countries.isFinishing());
        assertEquals(Country_CityActivity.RESULT_choncity, shadowOf(countries).getResultCode());
        CityModel city = (CityModel) shadowOf(countries).getResultIntent().getSerializableExtra("city_selected");
        assertEquals("London", city.ten);
        assertEquals("United Kingdom", city.country_name);
        assertEquals(51.5074, city.lat, 1e-4);
        assertEquals(-0.1278, city.lon, 1e-4);
    }

    @Test
    public void indexLetterJumpsToFirstCountryOfThatLetter() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Country_CityActivity.class);
        start.putExtra("giaodien", Country_CityActivity.GDIEN_country);
        Country_CityActivity countries = Robolectric.buildActivity(Country_CityActivity.class, start).setup().get();
        ListView lv = (ListView) countries.findViewById(R.id.indexable_lv);
        android.widget.SectionIndexer idx = (android.widget.SectionIndexer) lv.getAdapter();
        // Sections are indexed by their place in "#ABCDEFGHIJKLMNOPQRSTUVWXYZ". The R section is
        // expected at Pakistan's row.
        assertEquals(position(lv, "Saudi Arabia"), idx.getPositionForSection("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('S')));
        assertEquals(position(lv, "Pakistan"), idx.getPositionForSection("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('R')));
    }
}
