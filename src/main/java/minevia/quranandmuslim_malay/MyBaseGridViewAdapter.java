/*
 * Feeds a grid of home menu tiles. The supplied list sets how many tiles there are and each tile's
 * icon, while each tile's title is chosen by position from translated strings. Those strings are
 * loaded into fields when the adapter is built. Titles stay as loaded until setDataByLanguage is
 * called again, and the list items' own names are not used as titles.
 */
package minevia.quranandmuslim_malay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.lorrilor.MyGlobal;

import java.util.ArrayList;

public class MyBaseGridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutinflater;
    /**
     * One entry per tile; its index must match the title order in getView, since icon and title
     * are chosen separately by the same position.
     */
    private ArrayList<MyBaseItemObject> arr;

    private String titlePrayerTimes;
    private String titleCompass;
    private String titleQuran;
    private String titleDuas;
    private String titleCalendar;
    private String titleWeather;
    private String titleCommunity;
    private String titleMasjid;
    private String titleTasbeeh;
    private String title99Names;
    private String titleSettings;
    private String titleAbout;

    public MyBaseGridViewAdapter(Context context, ArrayList<MyBaseItemObject> list) {
        this.context = context;
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arr = list;

        setDataByLanguage();
    }


    /**
     * Caches every title once so getView does not translate on each redraw; after a language
     * change, call this again before the grid is redrawn.
     */
    public void setDataByLanguage() {
        titlePrayerTimes = MyGlobal.getDichSangTiengChonTuTiengAnh("Prayer Times");
        titleCompass = MyGlobal.getDichSangTiengChonTuTiengAnh("Qibla Compass");
        titleQuran = MyGlobal.getDichSangTiengChonTuTiengAnh("Al Quran");
        titleDuas = MyGlobal.getDichSangTiengChonTuTiengAnh("Daily Supplications");
        titleCalendar = MyGlobal.getDichSangTiengChonTuTiengAnh("Islamic Calendar");
        titleWeather = MyGlobal.getDichSangTiengChonTuTiengAnh("Weather");
        titleCommunity = MyGlobal.getDichSangTiengChonTuTiengAnh("Community");
        titleMasjid = MyGlobal.getDichSangTiengChonTuTiengAnh("Mosque Finder");
        titleTasbeeh = MyGlobal.getDichSangTiengChonTuTiengAnh("Tasbeeh");

        title99Names = MyGlobal.getDichSangTiengChonTuTiengAnh("99 Names of Allah");

        titleSettings = MyGlobal.getDichSangTiengChonTuTiengAnh("Settings");
        titleAbout = MyGlobal.getDichSangTiengChonTuTiengAnh("About");
    }


    public class ViewHolder {
        ImageView img;
        TextView txt_title;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    /**
     * Returns the position boxed as an Integer, not the list entry, so callers get an index back
     * rather than a MyBaseItemObject.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    // create or reuse the item view for each position, titled by its index
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view gets its child lookups done once and stored in its tag; recycled views
        // reuse that holder and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the grid adds the returned view itself.
            convertView = layoutinflater.inflate(R.layout.base_item_gridview, parent, false);

            holder.img = (ImageView) convertView.findViewById(R.id.img);

            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The order here sets the menu: for example, position 3 gets the calendar title, 5 the
        // supplications title and 9 the weather title.
        switch (position) {
            case 0:
                holder.txt_title.setText(titlePrayerTimes);
                break;
            case 1:
                holder.txt_title.setText(titleCompass);
                break;
            case 2:
                holder.txt_title.setText(titleQuran);
                break;
            case 3:
                holder.txt_title.setText(titleCalendar);
                break;
            case 4:
                holder.txt_title.setText(titleCommunity);
                break;
            case 5:
                holder.txt_title.setText(titleDuas);
                break;
            case 6:
                holder.txt_title.setText(titleMasjid);
                break;
            case 7:
                holder.txt_title.setText(titleTasbeeh);
                break;
            case 8:
                holder.txt_title.setText(title99Names);
                break;
            case 9:
                holder.txt_title.setText(titleWeather);
                break;
            case 10:
                holder.txt_title.setText(titleSettings);
                break;
            case 11:
                holder.txt_title.setText(titleAbout);
                break;

            // Positions past 11 set no title, so a recycled view keeps the text from its earlier
            // position.
            default:
                break;
        }

        // The icon always comes from the list, so every position up to getCount gets one even if
        // it has no title.
        holder.img.setImageResource(arr.get(position).getImgDrawable());

        return convertView;
    }

}
