/*
 * Feeds a list view with one row per app descriptor, showing its icon resource and name in the
 * app_item_list layout.
 */
package com.zenvavio.hijri.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavio.hijri.db.model.lib.HijriAppDescriptor;

import java.util.List;

import minevia.quranandmuslim_malay.R;

public class HijriAppsListAdapter extends ArrayAdapter<HijriAppDescriptor> {

    private List<HijriAppDescriptor> hijriAppDescriptors;

    public HijriAppsListAdapter(Context context, int textViewResourceId, List<HijriAppDescriptor> objects) {
        super(context, textViewResourceId, objects);
        this.hijriAppDescriptors = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses a recycled row when the list offers one, and only otherwise inflates a new row
        // without attaching it to the parent.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.app_item_list, parent,false);
        }

        // Items come from the list given to the ArrayAdapter superclass, and each descriptor's
        // icon id must be a drawable resource id.
        HijriAppDescriptor item = getItem(position);
        ImageView appImg = v.findViewById(R.id.item_list_app_img);
        appImg.setImageResource(item.getIconId());
        TextView appDesc = v.findViewById(R.id.item_list_app_desc);
        appDesc.setText(item.getName());
        return v;
    }
}
