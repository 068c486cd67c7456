package com.velvatia.chat.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.daltalor.mylibrary.Idelegate;

import brilenex.API_AlertDialog;

/**
 * The chat screens' dialogs: API_AlertDialog's, and one with a text field.
 */
public class MXHAlertDialogUtils extends API_AlertDialog {

    /**
     * Shows msg over a field holding text. OK hands the field's text to the callback; cancel
     * only closes the dialog.
     */
    public static void showAlertDialogWithEdittext(Activity context, String title, String msg, String text, String okName, String cancelName, boolean cancelable, final Idelegate callback) {
        final EditText editText = new EditText(context);
        editText.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setMessage(msg)
                .setView(editText)
                .setCancelable(cancelable)
                .setPositiveButton(okName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callBack(editText.getText().toString(), 0);
                    }
                })
                .setNegativeButton(cancelName, null);
        builder.show();
    }
}
