/*
 * Shows the message briefly in a toast of short duration.
 */
package app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
