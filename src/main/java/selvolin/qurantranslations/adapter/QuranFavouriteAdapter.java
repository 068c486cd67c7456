/*
 * Binds the user's saved favourite verses to list rows. A ViewHolder is kept in each recycled
 * row's tag, so its three text views are looked up only once. getView then fills in the verse
 * number, the two sura names and the verse text for the item at the given position.
 */
package selvolin.qurantranslations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.types.QuranVerse;

public class QuranFavouriteAdapter extends ArrayAdapter<QuranVerse> {


    public QuranFavouriteAdapter(Context context) {
        super(context , R.layout.quran_fragment_favourite);
    }

    /**
     * view holder class
     */
    class ViewHolder {
        TextView title;
        TextView vers;
        TextView translation;

        public ViewHolder(View v) {
            title = (TextView) v.findViewById(R.id.textView);
            vers = (TextView) v.findViewById(R.id.textView3);
            translation = (TextView) v.findViewById(R.id.textView4);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        QuranVerse verse = this.getItem(position);
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is stored as the view tag; when the row is reused, getTag reads the holder back.
        if(row == null){

            LayoutInflater inflater=(LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.quran_row_favourite, null);

            holder = new ViewHolder(row);
            row.setTag(holder);

        }else{
            holder = (ViewHolder)row.getTag();
        }

        // Appending an empty string turns the int into text, so setText takes the CharSequence
        // overload instead of treating the number as a resource id.
        holder.title.setText(verse.versID + "");
        holder.vers.setText(verse.suraName + " - " + verse.suraNameOtherLanguage);
        holder.translation.setText(verse.versText);

        return row;
    }
}
