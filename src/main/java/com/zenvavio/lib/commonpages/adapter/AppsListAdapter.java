/*
 * List counterpart of the grid adapter: puts each AppDescriptorSub's icon and name into an
 * inflated app_item_list row, reusing recycled rows.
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
import com.zenvavio.lib.commonpages.model.AppDescriptorSub;

import java.util.List;

import minevia.quranandmuslim_malay.R;

public class AppsListAdapter extends ArrayAdapter<AppDescriptorSub> {
    /**
     * Holds the caller's list; getView reads items through getItem rather than this field.
     */
    private List<AppDescriptorSub> appDescriptors;

    public AppsListAdapter(Context context, int resource, List<AppDescriptorSub> objects) {
        // The resource id passed here does not affect getView, which inflates app_item_list
        // itself.
        super(context, resource, objects);
        this.appDescriptors = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.app_item_list, parent, false);
        }

        // Get the data item for this position
        AppDescriptor item = getItem(position);

        ImageView appIcon = convertView.findViewById(R.id.item_list_app_img);
        appIcon.setImageResource(item.getIconId());

        TextView appDesc = convertView.findViewById(R.id.item_list_app_desc);
        // Only the name is bound, into the view whose id says description.
        appDesc.setText(item.getName());

        return convertView;
    }
}
