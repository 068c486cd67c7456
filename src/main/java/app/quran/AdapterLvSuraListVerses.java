/*
 * Adapter that renders every verse of one sura. Each row has the Arabic text with its number, a
 * transliteration line, a translation line, an optional Juz header and a bookmark icon.
 * Visibility, text sizes and the Arabic font come from the user's Quran settings, read only when a
 * row is inflated. Verse numbers are taken from the list position, so the list is expected to hold
 * the sura's verses in order starting at verse 1.
 */
package app.quran;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.lorrilor.MyGlobal;

import java.util.ArrayList;

import minevia.quranandmuslim_malay.R;

public class AdapterLvSuraListVerses extends ArrayAdapter<SuraVerseModel> {

    ArrayList<SuraVerseModel> models;
    LayoutInflater inflater;
    Context ctx;

    public AdapterLvSuraListVerses(Context context, int resource, ArrayList<SuraVerseModel>
            models) {
        super(context, resource, models);
        this.models = models;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        ctx = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.sura_verse_item, parent, false);
            holder = new ViewHolder();

            holder.juzField = convertView.findViewById(R.id.item_juz_field);
            holder.tvJuzFieldEn = (TextView) convertView.findViewById(R.id.item_juz_tv_title_en);
            holder.tvJuzFieldArap = (TextView) convertView.findViewById(R.id.item_juz_tv_title_arap);

            holder.imgBookmark = (ImageView) convertView.findViewById(R.id.item_img_bookmarks);

            holder.tv1 = (TextView) convertView.findViewById(R.id.item_tv_arap);
            holder.tv2 = (TextView) convertView.findViewById(R.id.item_tv_common_en_translation);
            holder.tv3 = (TextView) convertView.findViewById(R.id.item_tv_language_translation);

            convertView.setTag(holder);

            MyGlobal.checkRealease_getlaiSetting(ctx);
            FontsQuranUtils.setTextViewFont(ctx, holder.tv1, MyGlobal.userSetting.quranSetting.arapFont);

            // hien thi or an
            QuranLorriLor sett = MyGlobal.userSetting.quranSetting;
            // These visibility and size choices are made only at inflation. Rows recycled after a
            // settings change keep their old look until new rows are inflated.
            if (!sett.dichHienthi) {
                holder.tv3.setVisibility(View.GONE);
            } else {
                holder.tv3.setVisibility(View.VISIBLE);
            }

            if (!sett.phienamHienthi) {
                holder.tv2.setVisibility(View.GONE);
            } else {
                holder.tv2.setVisibility(View.VISIBLE);
            }

            // set text size
            holder.tv1.setTextSize(sett.arapTextSize + adjustArapTEXTSIZE);
            holder.tv2.setTextSize(sett.phienamTextSize);
            holder.tv3.setTextSize(sett.dichTextSize);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SuraVerseModel model = models.get(position);

        // set juz field
        int juz = model.getJuzIndex();
        if (juz != -1) {
            holder.juzField.setVisibility(View.VISIBLE);
            // set juz la so (ko can dich)
            holder.tvJuzFieldEn.setText("Juz " + juz);

            String soJuzArap = QuranCommonResources.getSoArap(juz + "");
            holder.tvJuzFieldArap.setText(QuranCommonResources.ARAP_TITLE_JUZ + soJuzArap);
        } else {
            holder.juzField.setVisibility(View.GONE);
        }

        // noi dung arap
        String soArap = QuranCommonResources.getSoArap((position + 1) + "");
        holder.tv1.setText(model.ndArap + "(" + soArap + ")");

        holder.tv2.setText(
                (position + 1) + ". " + model.ndPhienamEn
        );

        holder.tv3.setText(
                (position + 1) + ". " + model.ndDich
        );

        // co bookmark hay ko
        if (model.isBookmarked) {
            holder.imgBookmark.setVisibility(View.VISIBLE);
        } else {
            holder.imgBookmark.setVisibility(View.GONE);
        }

        return convertView;

    }

    private static class ViewHolder {
        ImageView imgBookmark;

        View juzField;
        TextView tvJuzFieldEn, tvJuzFieldArap;

        TextView tv1, tv2, tv3;
    }

    int adjustArapTEXTSIZE=7;
}
