package app.utils;

import android.content.Context;

public class ResourceUtils {
    /**
     * Id of the resource called name of the given type ("drawable", "raw"...), or 0 when there is
     * none.
     */
    public static int getResIdFromName(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
