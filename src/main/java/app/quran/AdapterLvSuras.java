/*
 * Adapter for the sura list. Each row shows the 1-based number with the transliterated name, the
 * English name with its verse count, and the Arabic name. Rows are recycled through a ViewHolder
 * in the view tag. The Arabic font from the settings is applied only when a row is inflated.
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

public class AdapterLvSuras extends ArrayAdapter<SuraModel> {

    ArrayList<SuraModel> models;
    LayoutInflater inflater;
    Context ctx;

    public AdapterLvSuras(Context context, int resource, ArrayList<SuraModel> models) {
        super(context, resource, models);
        this.models = models;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        ctx = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates and caches the views only for new rows, and reloads the settings before
        // applying the Arabic font to the third TextView.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.quran_suras_tongthe_item, parent, false);
            holder = new ViewHolder();

            holder.tv1 = (TextView)convertView.findViewById(R.id.item_tv_tenchuong);
            holder.tv2 = (TextView)convertView.findViewById(R.id.item_tv_nghiachuongvasophan);
            holder.tv3 = (TextView)convertView.findViewById(R.id.item_tv_tenchuongArap);

            convertView.setTag(holder);

            MyGlobal.checkRealease_getlaiSetting(ctx);
            FontsQuranUtils.setTextViewFont(ctx, holder.tv3, MyGlobal.userSetting.quranSetting.arapFont);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SuraModel model = models.get(position);

        // The number comes from the position, so the list's order defines the numbering. Position
        // 0 shows "1. " followed by the name.
        holder.tv1.setText((position+1)+ ". " + model.phienamEn);
        // Renders as the English name followed by the verse count in parentheses, for example
        // "Name (7)".
        holder.tv2.setText(model.tenEn + " (" + model.soVerses + ")");

        holder.tv3.setText(model.tenArap);

        return convertView;

    }

    private static class ViewHolder {
        TextView tv1,tv2,tv3;
    }
}
