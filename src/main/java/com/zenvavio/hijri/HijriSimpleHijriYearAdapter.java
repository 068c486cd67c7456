/*
 * ArrayAdapter for a spinner of integer Hijri years. getView and getDropDownView both inflate
 * simple_spinner_dropdown_item when no recycled view is given and show the year in text1. When the
 * locale language is "ar", each one formats the digits with a replaced zero digit and right-aligns
 * the text; otherwise it shows the plain decimal value. The two methods repeat the same logic, so
 * a change to one needs the same change in the other.
 */
package com.zenvavio.hijri;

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
import java.util.Locale;

public class HijriSimpleHijriYearAdapter extends ArrayAdapter<Integer> {

    public HijriSimpleHijriYearAdapter(Context context, int resource, List<Integer> objects) {
        super(context, resource, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused as is; a new one is inflated only when none is given.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        Locale current = getContext().getResources().getConfiguration().locale;
        // The locale is read on every call, so each row reflects the configuration current at that
        // time.
        boolean rtlMode = current.getLanguage().contentEquals("ar");
        if (rtlMode) {
            // The cast assumes NumberFormat.getInstance returns a DecimalFormat for the default
            // locale.
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            // DecimalFormat draws digit n as the zero digit plus n, so digits 0 to 9 become
            // characters 1632 to 1641.
            symbols.setZeroDigit((char) 1632 );
            decimalFormat.setDecimalFormatSymbols(symbols);
            // The pattern has no grouping, so 1445 prints as four digits with no separator.
            decimalFormat.applyPattern("####");

            ((TextView)view.findViewById(android.R.id.text1)).setText(decimalFormat.format(getItem(position)));
            ((TextView) view.findViewById(android.R.id.text1)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            ((TextView)view.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
        }
        return view;
    }

    /**
     * Same rendering as getView for the open dropdown's rows.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        Locale current = getContext().getResources().getConfiguration().locale;
        boolean rtlMode = current.getLanguage().contentEquals("ar");
        if (rtlMode) {
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            symbols.setZeroDigit((char) 1632 );
            decimalFormat.setDecimalFormatSymbols(symbols);
            decimalFormat.applyPattern("####");

            ((TextView)view.findViewById(android.R.id.text1)).setText(decimalFormat.format(getItem(position)));
            ((TextView) view.findViewById(android.R.id.text1)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            ((TextView)view.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
        }
        return view;
    }
}
