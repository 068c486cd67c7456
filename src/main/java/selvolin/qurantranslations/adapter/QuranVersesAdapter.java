/*
 * Renders a sura's verses. Each row shows the Arabic text in the asset font, with the verse number
 * appended and coloured, and the translation below it. The translation is hidden while the static
 * READ_MOOD flag of QuranSuraActivity is set. Rows are recycled through a ViewHolder kept in the
 * view tag, so the font is loaded only for new rows.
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
import selvolin.qurantranslations.types.QuranAyaTranslation;
import selvolin.qurantranslations.ui.activity.QuranSuraActivity;

public class QuranVersesAdapter extends ArrayAdapter<QuranAyaTranslation> {

    private Context context;

    public QuranVersesAdapter(Context context) {
        super(context , R.layout.quran_row_verse);
        this.context = context;
    }


    /**
     * private view holder class
     */
    private class ViewHolder {
        public TextView ayaText;
        public TextView translation;

        public ViewHolder(View v) {
            Typeface arabic_font = Typeface.createFromAsset(context.getAssets() , "quran_fonts/simple.otf");
            this.ayaText = (TextView) v.findViewById(R.id.textView5);
            ayaText.setTypeface(arabic_font);
            this.translation = (TextView) v.findViewById(R.id.textView6);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        QuranAyaTranslation aya = this.getItem(position);
        ViewHolder holder = null;

        if(row == null){

            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.quran_row_verse, null);

            holder = new ViewHolder(row);
            row.setTag(holder);

        }else{
            holder = (ViewHolder)row.getTag();
        }

        // The verse number is appended after a space, between two marker characters. The same
        // marked number is then searched for, so that only it is coloured.
        String text = aya.ayaText + " \ufd3f" +aya.ayaid + "\ufd3e";
        Spannable wordtoSpan = new SpannableString(text);
        int indexOfAya = text.indexOf("\ufd3f" +aya.ayaid + "\ufd3e");
        // Color.argb with alpha 255 gives an opaque green; the span covers exactly the length of
        // the marked number.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.argb(255 , 35 , 119 , 26)), indexOfAya, indexOfAya
                + ("\ufd3f" +aya.ayaid + "\ufd3e").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.ayaText.setText(wordtoSpan);

        // Splits on every colon; only the first two pieces are used below.
        String[] aya_words = aya.ayaTransaltion.split(":");

        // READ_MOOD is checked on each bind and visibility is set in both branches, so a recycled
        // row from the other mode is corrected.
        if(QuranSuraActivity.READ_MOOD){
            holder.translation.setVisibility(View.GONE);
        }else{
            holder.translation.setVisibility(View.VISIBLE);

            try{
                // translations prefixed with a number are shown without that prefix
                Integer.valueOf(aya_words[0].trim());
                // A numeric first piece is dropped and the translated label is put in front. For
                // example, "12: In the name" shows the label plus " In the name", and "12: a: b"
                // shows only " a". If the first piece is not a number, or there is no second
                // piece, the catch shows the whole translation.
                holder.translation.setText(context.getString(R.string.translated) + " " + aya_words[1]);
            }catch (Exception e){
                holder.translation.setText(aya.ayaTransaltion);
            }
        }

        return row;
    }
}
