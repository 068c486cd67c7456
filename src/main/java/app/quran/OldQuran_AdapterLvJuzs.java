/*
 * Renders each JuzModel as a row whose juz number is the row position plus one. The number is
 * shown both as ARAP_TITLE_JUZ with getSoArap digits and as "Juz N". The row also shows the
 * starting sura name with its starting aya index, once with getSoArap digits and once in decimal.
 * Rows are recycled through a ViewHolder kept in the view tag.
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

public class OldQuran_AdapterLvJuzs extends ArrayAdapter<JuzModel> {
    Context ctx;
    ArrayList<JuzModel> models;
    LayoutInflater inflater;

    public OldQuran_AdapterLvJuzs(Context context, int resource, ArrayList<JuzModel> objects) {
        super(context, resource, objects);
        // The same list goes to super, so position indexes both.
        models = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View item = convertView;
        // Fonts are applied only when a row is first inflated; recycled rows keep them.
        if (item == null) {
            item = inflater.inflate(R.layout.quran_juz_tongthe_item, parent, false);
            holder = new ViewHolder();
            holder.tv1 = (TextView) item.findViewById(R.id.item_tv_topleft);
            holder.tv2 = (TextView) item.findViewById(R.id.item_tv_bottomleft);
            holder.tv3 = (TextView) item.findViewById(R.id.item_tv_topright);
            holder.tv4 = (TextView) item.findViewById(R.id.item_tv_bottomright);
            item.setTag(holder);
            MyGlobal.checkRealease_getlaiSetting(ctx);
            FontsQuranUtils.setTextViewFont(ctx, holder.tv1, MyGlobal.userSetting.quranSetting.arapFont);
            FontsQuranUtils.setTextViewFont(ctx, holder.tv3, MyGlobal.userSetting.quranSetting.arapFont);
        } else {
            holder = (ViewHolder) item.getTag();
        }
        JuzModel item_model = models.get(position);

        // The numbering comes from the list order, e.g. position 2 shows juz 3.
        holder.tv1.setText(QuranCommonResources.ARAP_TITLE_JUZ + QuranCommonResources.getSoArap(""+(position + 1)));
        holder.tv2.setText("Juz " + (position + 1));
        // getSoArap maps each decimal digit in turn, so aya 12 becomes nArabic_1 followed by
        // nArabic_2.
        holder.tv3.setText(item_model.suraTenArap + " " + QuranCommonResources.getSoArap(""+item_model.indexStartAya));
        holder.tv4.setText(item_model.suraPhienamEn + " " + item_model.indexStartAya);
        return item;
    }

    private static class ViewHolder {
        TextView tv1, tv2, tv3, tv4;
    }
}
