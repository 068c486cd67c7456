/*
 * List adapter for verse rows. Each row shows the sura's transliterated name, "Verse n", the
 * Arabic sura name and the verse number passed through QuranCommonResources.getSoArap. Rows are
 * recycled through a ViewHolder kept in the view tag. The Arabic font from the user settings is
 * applied only when a row is first inflated.
 */
package app.quran;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.lorrilor.MyGlobal;

import java.util.ArrayList;

import minevia.quranandmuslim_malay.R;

public class AdapterLvRabbanas extends ArrayAdapter<SuraVerseModel> {

    ArrayList<SuraVerseModel> models;
    LayoutInflater inflater;
    Context ctx;

    public AdapterLvRabbanas(Context context, int resource, ArrayList<SuraVerseModel> models) {
        super(context, resource, models);
        this.models = models;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        ctx = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when there is no recycled view. Otherwise its cached TextViews
        // are reused and only the texts below change.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.quran_rabbana_tongthe_item, parent, false);
            holder = new ViewHolder();

            holder.tv1 = (TextView) convertView.findViewById(R.id.item_tv_topleft);
            holder.tv2 = (TextView) convertView.findViewById(R.id.item_tv_bottomleft);
            holder.tv3 = (TextView) convertView.findViewById(R.id.item_tv_topright);
            holder.tv4 = (TextView) convertView.findViewById(R.id.item_tv_bottomright);

            convertView.setTag(holder);

            MyGlobal.checkRealease_getlaiSetting(ctx);
            // The settings are reloaded before reading the font. Recycled rows keep whatever font
            // they were inflated with.
            FontsQuranUtils.setTextViewFont(ctx, holder.tv3, MyGlobal.userSetting.quranSetting.arapFont);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SuraVerseModel model = models.get(position);

        holder.tv1.setText(model.suraPhienamEn);
        holder.tv2.setText("Verse " + model.indexAya);
        holder.tv3.setText(model.suraTenArap);

        // The verse index is passed as a decimal string, so indexAya 5 passes "5", and the
        // converted result fills the bottom-right view.
        String soArap = QuranCommonResources.getSoArap(model.indexAya + "");
        holder.tv4.setText(soArap);

        return convertView;

    }

    private static class ViewHolder {
        TextView tv1, tv2, tv3, tv4;
    }
}
