/*
 * Reports facts about the device and the running app: version code and name from the package
 * manager, whether GPS hardware exists, whether a location provider is on, and a readable
 * maker-and-model name. The methods are static and share no state. getAllDeviceInfo joins the
 * others into one block of text, so a failed package lookup there shows as "" and 0 rather than
 * throwing.
 */
package app.utils.deviceinfo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;

public class MyDeviceInfo {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup names this app's own package, so 0 is what callers get if it still cannot
            // be found.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty text stands in for the version name when the package lookup fails.
            return "";
        }
    }

    /**
     * Device, system, app version and screen, a line each, for a support e-mail.
     */
    public static String getAllDeviceInfo(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The two leading line breaks set this block apart from any text placed before it.
        return "\n\nDevice: " + getDeviceName()
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nApp version: " + getVersionName(activity) + " (" + getVersionCode(activity) + ")"
                + "\nScreen: " + dm.widthPixels + "x" + dm.heightPixels + ", " + dm.densityDpi + " dpi\n";
    }

    public static boolean deviceHasGPSHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so network location alone counts as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Maker and model, e.g. "Samsung SHV-E210S"; the model alone when it already names the maker.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER, model = Build.MODEL;
        // The check ignores case: maker "samsung" with model "SM-G960F" gives "samsung SM-G960F",
        // while model "Samsung X" already starts with the maker and is kept alone.
        String name = model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? model : manufacturer + " " + model;
        // The empty check keeps charAt(0) from throwing; otherwise the first letter is raised,
        // turning "samsung SM-G960F" into "Samsung SM-G960F".
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
