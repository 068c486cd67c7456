/*
 * Requests and checks the three permissions in PERMISSIONS. missingPermissions is the single check
 * behind both checkIsGrantAllPermissions and requestAllPermissions. To use it, call
 * requestAllPermissions, then pass the system's answer arrays to onRequestPermissionResult. The
 * activity kept by the instance is used only for that method's toast, while the other methods use
 * the activity they are given.
 */
package com.daltalor.mylibrary;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The runtime permissions the app's jobs need: location for prayer times, Qibla and mosques, and
 * storage for downloads and shared pictures.
 */
public class PermissionUtils {
    /**
     * The activity's onRequestPermissionsResult can match this code to tell this request's answer
     * apart.
     */
    public static final int REQUEST_CODE_ALL_PERMISSIONS = 1;
    static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity activity;

    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new instance bound to the given activity; nothing is cached.
     */
    public static PermissionUtils get(Activity activity) {
        return new PermissionUtils(activity);
    }

    public boolean checkIsGrantAllPermissions(Activity activity) {
        return missingPermissions(activity).isEmpty();
    }

    /**
     * Asks for the permissions not granted yet; the answer comes to onRequestPermissionsResult
     * under REQUEST_CODE_ALL_PERMISSIONS.
     */
    public void requestAllPermissions(Activity activity) {
        ArrayList<String> missing = missingPermissions(activity);
        // When every permission is already granted, no request is made and no answer comes back.
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_ALL_PERMISSIONS);
    }

    /**
     * Tells the user which asked permissions were refused.
     */
    public void onRequestPermissionResult(String[] permissions, int[] grantResults) {
        StringBuilder refused = new StringBuilder();
        // Bounding by both lengths guards against arrays of different sizes; empty arrays, as in a
        // cancelled request, show nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Only the name after the last dot is listed, so
            // "android.permission.ACCESS_FINE_LOCATION" shows as "ACCESS_FINE_LOCATION".
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                refused.append("\n").append(permissions[i].substring(permissions[i].lastIndexOf('.') + 1));
        }
        // The toast appears only when at least one permission was refused.
        if (refused.length() > 0)
            Toast.makeText(activity, "This app needs these permissions to work:" + refused, Toast.LENGTH_LONG).show();
    }

    private static ArrayList<String> missingPermissions(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }
}
