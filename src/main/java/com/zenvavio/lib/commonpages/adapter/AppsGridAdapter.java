/*
 * Grid adapter that binds each AppDescriptor's icon resource and name into an app_item view,
 * inflating a view only when there is none to reuse.
 */
package com.zenvavio.lib.commonpages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavio.lib.commonpages.model.AppDescriptor;

import java.util.List;

import minevia.quranandmuslim_malay.R;

public class AppsGridAdapter extends ArrayAdapter<AppDescriptor> {
    public AppsGridAdapter(Context context, List<AppDescriptor> appDescriptors) {
        // Resource id 0 is passed because getView inflates its own layout and does not use the
        // superclass's default view.
        super(context, 0, appDescriptors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false so the GridView adds it itself; recycled views skip
            // this and are just rebound below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.app_item, parent, false);
        }

        // Get the data item for this position
        AppDescriptor item = getItem(position);

        ImageView appIconImageView = convertView.findViewById(R.id.app_icon_imageview);
        appIconImageView.setImageResource(item.getIconId());

        TextView appNameText = convertView.findViewById(R.id.app_name_textview);
        appNameText.setText(item.getName());

        return convertView;
    }
}
