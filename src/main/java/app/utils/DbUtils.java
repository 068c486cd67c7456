package app.utils;

import android.content.Context;

import java.io.File;

public class DbUtils {
    /**
     * The app's own folder for databases, downloads and saved images: its external files folder,
     * or its internal one when no external storage is mounted. The folder exists on return.
     */
    public static File getLocalStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        return dir;
    }
}
