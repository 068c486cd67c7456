/*
 * Static helpers build and show modal alert dialogs on a given Activity, in four overloads that
 * differ in which title, message and buttons they set. Only the first overload reports clicks
 * back, through the Idelegate callback with "ok" or "cancel" and 0; the others just close the
 * dialog. The first overload uses the support-library builder and sets the launcher icon, while
 * the rest use the platform builder.
 */
package brilenex;

import android.app.Activity;
import android.content.DialogInterface;

import com.daltalor.mylibrary.Idelegate;

import lib.waktusolat.mxh.R;

public class API_AlertDialog {
    /**
     * Title and cancelName must not be null, because equals is called on them. An empty title
     * leaves the dialog untitled, and an empty cancelName leaves out the negative button, so a
     * call with cancelName "" offers only the positive button.
     */
    public static void showAlertDialog(Activity context, String title, String msg, String okName, String cancelName, boolean cancelable, final Idelegate callback) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        if (!title.equals(""))
            builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(cancelable);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton(okName, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                // A null callback is allowed; the button then only closes the dialog.
                if (callback != null)
                    callback.callBack("ok", 0);
            }
        });

        if (!cancelName.equals(""))
            builder.setNegativeButton(cancelName, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int which) {
                    // close dialog
                    if (callback != null)
                        callback.callBack("cancel", 0);
                }
            });
        // Any exception from show is caught and dropped, and the caller then sees no dialog and
        // gets no callback.
        try {
            builder.show();
        } catch (Exception e) {

        }
    }

    /**
     * Shows an untitled message with one button that cancels the dialog.
     */
    public static void showAlertDialog(Activity context, String msg, String closeText) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(closeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showAlertDialog(Activity context, String title, String msg, String closeText) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // Same empty-title rule as the first overload; title must not be null here either.
        if (!title.equals(""))
            builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(closeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showAlertDialog(Activity context, String title, String msg, String okName, String closeText) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // Unlike the other overloads, the title is set even when it is empty.
        builder.setTitle(title);
        builder.setMessage(msg);
        //positive button
        builder.setPositiveButton(okName,
                new DialogInterface.OnClickListener() {
                    // The positive button runs nothing itself; clicking any AlertDialog button
                    // still closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        //negative button
        builder.setNegativeButton(closeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
