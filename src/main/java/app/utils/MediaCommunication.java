package app.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class MediaCommunication {
    /**
     * Asks the media scanner to add a newly written file to the gallery.
     */
    public static void refreshGalleryForNewFile(File file, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
