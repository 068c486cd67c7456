/*
 * Renders Hijri year integers in a spinner, both for the closed spinner and its dropdown list,
 * using the platform simple_spinner_dropdown_item row. When the configured locale's language is
 * Arabic, the number is formatted with Arabic-Indic digits and aligned to the end; otherwise it is
 * shown as plain decimal text.
 */
package com.zenvavio.hijri.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;

public class HijriSimpleHijriYearAdapter extends ArrayAdapter<Integer> {
    public HijriSimpleHijriYearAdapter(Context context, int resource, List<Integer> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Recycled rows are reused, and new ones are inflated without attaching them to the
        // parent.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        if (getContext().getResources().getConfiguration().locale.getLanguage().contentEquals("ar")) {
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            // Code point 1632 is U+0660, ARABIC-INDIC DIGIT ZERO, and DecimalFormat takes digits
            // one to nine from the code points that follow it, so every digit is written in that
            // script.
            dfs.setZeroDigit((char) 1632);
            df.setDecimalFormatSymbols(dfs);
            // The pattern has no grouping separator and no decimals, so a year such as 1445 comes
            // out as four digits with nothing between them.
            df.applyPattern("####");
            ((TextView)v.findViewById(android.R.id.text1)).setText(df.format(getItem(position)));
            ((TextView)v.findViewById(android.R.id.text1)).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            ((TextView) v.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
        }

        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        if (getContext().getResources().getConfiguration().locale.getLanguage().contentEquals("ar")) {
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            dfs.setZeroDigit((char) 1632);
            df.setDecimalFormatSymbols(dfs);
            df.applyPattern("####");
            ((TextView)v.findViewById(android.R.id.text1)).setText(df.format(getItem(position)));
            ((TextView)v.findViewById(android.R.id.text1)).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            ((TextView) v.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
        }



        return v;
    }
}
