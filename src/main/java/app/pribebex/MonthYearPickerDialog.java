/*
 * Builds a dialog of two NumberPickers, month and year, both starting at today, and on OK passes
 * the chosen pair to the listener set through setListener. Cancel passes nothing.
 */
package app.pribebex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a month and a year. The listener gets the month 1-12 (its caller subtracts one) and day 1.
 */
public class MonthYearPickerDialog extends DialogFragment {

    DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();

        final NumberPicker monthPicker = new NumberPicker(getActivity());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so it is shifted into the picker's 1-12 range: March,
        // stored as 2, shows as 3.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

        final NumberPicker yearPicker = new NumberPicker(getActivity());
        int year = cal.get(Calendar.YEAR);
        // The year range ends at the current year and reaches ten years back, eleven values in
        // all, so future years cannot be picked.
        yearPicker.setMinValue(year - 10);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        return new AlertDialog.Builder(getActivity())
                .setTitle("Select month")
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // With no listener set, OK only closes the dialog; there is no DatePicker
                        // here, so the view argument passed is null.
                        if (listener != null)
                            listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 1);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
