/*
 * Turns a list of AppMenuItem objects into drawer rows. Each row is inflated from
 * navigation_drawer_item unless a recycled view is given, gets a highlight background when its
 * item is selected, and shows the item's string resource in android.R.id.text1.
 */
package com.zenvavio.lib.navigationdrawer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvavio.lib.navigationdrawer.model.AppMenuItem;

import java.util.List;

import minevia.quranandmuslim_malay.R;

public class NavigationDrawerAdapter extends ArrayAdapter<AppMenuItem> {

    public NavigationDrawerAdapter(Context context, List<AppMenuItem> appMenuItems) {
        // Passes 0 as the layout resource because getView inflates the row layout itself.
        super(context, 0, appMenuItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.navigation_drawer_item, parent, false);
        }

        AppMenuItem appMenuItem = getItem(position);

        // Both branches set the background because a recycled row would otherwise keep the
        // previous item's highlight.
        if (appMenuItem.isSelected()) {
            view.setBackgroundColor(0xaa0099cc);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView titleTextView = view.findViewById(android.R.id.text1);
        titleTextView.setText(getContext().getString(appMenuItem.getStringId()));

        return view;
    }
}
