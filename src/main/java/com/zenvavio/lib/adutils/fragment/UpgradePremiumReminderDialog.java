/*
 * Builds an alert dialog that tells the user how to remove ads. The message comes from a
 * NetworkOperator passed in the arguments under "network_operator" and is shown in an inflated
 * reminder layout. The positive button closes the dialog and hands off to an injected
 * UpgradePremiumWrapper. The cancel button only closes it. Callers must supply the argument Bundle
 * before showing the dialog, and must call setUpgradePremiumWrapper if the upgrade button should
 * do more than close.
 */
package com.zenvavio.lib.adutils.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvavio.lib.adutils.UpgradePremiumWrapper;
import com.zenvavio.lib.adutils.model.NetworkOperator;

import minevia.quranandmuslim_malay.R;

/**
 * Reminder untuk pengguna yang memakai promo Telekomunikasi
 */
public class UpgradePremiumReminderDialog extends DialogFragment {
    /**
     * Read again from the arguments each time the dialog is built; its reminder text becomes the
     * dialog body.
     */
    private NetworkOperator networkOperator;
    /**
     * Optional; while it is null the upgrade button just closes the dialog.
     */
    private UpgradePremiumWrapper upgradePremiumWrapper;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle("Hilangkan iklan")
                .setPositiveButton("Hilangkan iklan", new UpgradeClickListener())
                .setNegativeButton(android.R.string.cancel, new DismissClickListener());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // getArguments() must return a Bundle here, so the fragment has to be created with
        // arguments set.
        networkOperator = (NetworkOperator) getArguments().getSerializable("network_operator");
        if (networkOperator != null) {
            View rootView = inflater.inflate(R.layout.hijri_layout_dialog_fragment_reminder_ads, null);
            TextView reminderMessageTextView = (TextView) rootView.findViewById(R.id.reminderMessageTextView);
            // getReminderMessage returns an empty string for operator names other than the three
            // it knows, so the text view can end up blank.
            reminderMessageTextView.setText(networkOperator.getReminderMessage());
            alertDialogBuilder.setView(rootView);
        }else{
            View rootView = inflater.inflate(R.layout.hijri_layout_dialog_fragment_reminder_ads, null);
            TextView reminderMessageTextView = (TextView) rootView.findViewById(R.id.reminderMessageTextView);
            reminderMessageTextView.setText(networkOperator.getReminderMessage());
            alertDialogBuilder.setView(rootView);
        }

        return alertDialogBuilder.create();
    }

    public void setUpgradePremiumWrapper(UpgradePremiumWrapper upgradePremiumWrapper) {
        this.upgradePremiumWrapper = upgradePremiumWrapper;
    }

    class UpgradeClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses first so the dialog is gone before the upgrade flow starts.
            UpgradePremiumReminderDialog.this.dismiss();
            if (upgradePremiumWrapper != null) {
                upgradePremiumWrapper.showUpgradeTransaction();
            }
        }
    }

    class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the dialog and starts no upgrade step.
            dialog.dismiss();
        }
    }
}
