/*
 * Shows search results as list rows, each with the verse text, the sura names and the verse
 * number. The first match of the search text is coloured blue. The search text is read from a
 * static field of QuranSearchActivity, so it must be set before the list draws. Recycled rows keep
 * their ViewHolder in the view tag, so the font load and view lookups happen only for newly
 * inflated rows.
 */
package selvolin.qurantranslations.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.types.QuranVerse;
import selvolin.qurantranslations.ui.activity.QuranSearchActivity;

public class QuranSearchAdapter extends ArrayAdapter<QuranVerse> {

    private Context context;

    public QuranSearchAdapter(Context context) {
        super(context , R.layout.quran_row_search);
        this.context = context;
    }

    /**
     * view holder class
     */
    class ViewHolder {

        private TextView ayaText;
        private TextView ayaInfo;
        private TextView ayaNumber;

        public ViewHolder(View v) {
            // The font is loaded from assets each time a holder is created, which is once per
            // newly inflated row.
            Typeface arabic_font = Typeface.createFromAsset(context.getAssets() , "quran_fonts/simple.otf");
            this.ayaText = (TextView) v.findViewById(R.id.textView5);
            ayaText.setTypeface(arabic_font);
            this.ayaInfo = (TextView) v.findViewById(R.id.textView6);
            this.ayaNumber = (TextView) v.findViewById(R.id.imageView);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        QuranVerse verse = this.getItem(position);
        ViewHolder holder = null;

        if(row == null){

            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.quran_row_search, null);

            holder = new ViewHolder(row);
            row.setTag(holder);

        }else{
            holder = (ViewHolder)row.getTag();
        }

        // Each $$$ in the stored text becomes an apostrophe before display and before the search
        // position is found, so the highlight index matches the shown text.
        String verseText = verse.versText.replace("$$$" , "'");
        Spannable wordtoSpan = new SpannableString(verseText + " \ufd3f" + verse.versID + "\ufd3e");
        // highlight the searched text inside the aya
        int indexOfSearch = (verseText + " \ufd3f" + verse.versID + "\ufd3e").indexOf(QuranSearchActivity.serachText);
        // The highlight starts at the first match in the full displayed string, which includes the
        // appended verse number between its marker characters. For example, text "abc", verse 5
        // and search "b" give a span from 1 to 2.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), indexOfSearch,
                QuranSearchActivity.serachText.length() + indexOfSearch, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.ayaText.setText(wordtoSpan);
        holder.ayaInfo.setText(verse.suraName + " - " + verse.suraNameOtherLanguage);
        holder.ayaNumber.setText(verse.versID + "");

        return row;
    }
}
