/*
 * Shows city names in a list and lets a fast-scroll index jump to them. getView writes each city's
 * name into the row's text view, and getSections supplies "#" followed by A to Z.
 * getPositionForSection maps a touched letter to the first city whose name starts with it, using
 * StringMatcher for the check.
 */
package app.brirerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.countryandcity.CityModel;

import java.util.List;

import minevia.quranandmuslim_malay.R;

public class AdapterIndexableLvCity extends ArrayAdapter<CityModel> implements SectionIndexer {
    Context ctx;
    int layoutId;
    List<CityModel> listDatas;
    /**
     * Index i here is section i in both getSections and getPositionForSection, so both must read
     * this same string.
     */
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"; // string is used to separate letters by using charAt() method.

    public AdapterIndexableLvCity(Context context, int resource, List<CityModel> objects) {
        super(context, resource, objects);
        this.ctx = context;
        this.layoutId = resource;
        this.listDatas = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CityModel city = listDatas.get(position);
        // A recycled row is reused as it is, and layoutId is inflated only when none is given.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            convertView = inflater.inflate(layoutId, parent, false);
        }
        TextView city_name = (TextView) convertView.findViewById(R.id.country_city_item_tv);
        city_name.setText(city.ten);
        return convertView;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // Tries the chosen letter first, then each earlier one. For example, with no "C" names but
        // a "B" name at row 5, section 3 gives 5; with no match at all, the result is 0.
        for (int i = sectionIndex; i >= 0; i--) {
            for (int j = 0; j < this.getCount(); j++) {
                // The "#" section (index 0) never matches an item
                if (i != 0 && StringMatcher.match(String.valueOf(this.getItem(j).ten.charAt(0)), String.valueOf(mSections.charAt(i))))
                    return j;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

}
