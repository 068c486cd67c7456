/*
 * Puts the text on the system clipboard as a plain-text clip labelled "text", which replaces the
 * primary clip held before.
 */
package app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class MyClipboardManager {
    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
