/*
 * Fills the sura list with two kinds of rows. Most items become a sura row: the number, the Arabic
 * name in the asset font, the other-language name, and a verse-count and place line. Items whose
 * soraID is -1 become a part divider instead. convertView is not used; every call inflates a new
 * row of the layout the item needs, so a row of one layout is never given the holder of the other.
 */
package selvolin.qurantranslations.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.types.QuranSora;

public class QuranSoraAdapter extends ArrayAdapter<QuranSora> {

    private Context context;

    public QuranSoraAdapter(Context context) {
        super(context , R.layout.quran_row_sora);
        this.context = context;
    }

    class ViewHolder {

        public TextView number;
        public TextView nameAR;
        public TextView nameOther;
        public TextView info;

        public ViewHolder(View v) {
            Typeface arabic_font = Typeface.createFromAsset(context.getAssets() , "quran_fonts/simple.otf");

            this.number = (TextView) v.findViewById(R.id.textView2);
            this.nameAR = (TextView) v.findViewById(R.id.textView);
            this.nameOther = (TextView) v.findViewById(R.id.textView3);
            this.info = (TextView) v.findViewById(R.id.textView4);

            nameAR.setTypeface(arabic_font);
        }
    }

    /**
     * Holds the single text view of a part divider row.
     */
    class SplitViewHolder {

        public TextView joza;

        public SplitViewHolder(View v) {
            joza = (TextView) v.findViewById(R.id.textView8);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View myRowView;
        QuranSora sora = this.getItem(position);
        ViewHolder holder = null;

        // A soraID of -1 marks a divider item; any other value is drawn as a sura row.
        if(sora.soraID != -1) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            myRowView = inflater.inflate(R.layout.quran_row_sora, null);

            holder = new ViewHolder(myRowView);

            holder.number.setText(sora.soraID + "");
            holder.nameAR.setText(sora.soraName);
            // Each $$$ in the other-language name is replaced by an apostrophe before display.
            holder.nameOther.setText(sora.soraNameOhterLanguage.replace("$$$" , "'"));

            // A place of 1 shows the makkia string and any other value shows the madinia string.
            // For example, 7 verses with place 1 gives "7 <verses> , <makkia>" using the current
            // locale's strings.
            holder.info.setText(sora.ayacount + " " + context.getString(R.string.verses) + " , " + ((sora.place == 1) ? context.getString(R.string.makkia) : context.getString(R.string.madinia)));
        }else{
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            myRowView = inflater.inflate(R.layout.quran_row_part, null);

            SplitViewHolder splitViewHolder = new SplitViewHolder(myRowView);

            // The divider text is the localized part label followed by the item's joza value.
            splitViewHolder.joza.setText(context.getString(R.string.part) + " " + sora.joza);
        }

        return myRowView;
    }
}
