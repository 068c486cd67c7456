/*
 * Shows country names in a list with a letter index for fast scrolling. getView writes each
 * country's name into the row's text view, and getSections offers "#" and A to Z.
 * getPositionForSection turns a chosen letter into the row of the first country starting with it,
 * checked through StringMatcher.
 */
package app.brirerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.countryandcity.CountryModel;

import java.util.List;

import minevia.quranandmuslim_malay.R;

public class AdapterIndexableLvCountry extends ArrayAdapter<CountryModel> implements SectionIndexer {
    Context ctx;
    int layoutId;
    List<CountryModel> listDatas;
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";    // string is used to separate letters by using charAt() method.

    public AdapterIndexableLvCountry(Context context, int resource, List<CountryModel> objects) {
        super(context, resource, objects);
        this.ctx = context;
        this.layoutId = resource;
        this.listDatas = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CountryModel country = listDatas.get(position);
        // Without a recycled row the layout is inflated, so that layout must contain
        // country_city_item_tv.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            convertView = inflater.inflate(layoutId, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.country_city_item_tv);
        name.setText(country.ten);
        return convertView;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Each letter tried scans every row, so the cost grows with sectionIndex times getCount().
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
        // Every row maps to section 0, the "#" entry.
        return 0;
    }
}
