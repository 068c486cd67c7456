package com.velvatia.chat.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.daltalor.mylibrary.CheckInternet;
import com.google.gson.Gson;
import com.velvatia.chat.MXHAppConfig;
import com.velvatia.chat.MXHMyApplication;
import com.velvatia.chat.listener.OnAcceptTooltip;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.service.RestartServiceReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.waktusolat.mxh.R;

public class MXHAppUtils {

    public static boolean checkInternetConnect(Context context) {
        return CheckInternet.isNetworkAvailable(context);
    }

    /**
     * The signed-in user saved on this device, or null.
     */
    public static MXHUser getUser(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(MXHAppConfig.USER_DATA, null);
        return json == null ? null : new Gson().fromJson(json, MXHUser.class);
    }

    /**
     * Saves the signed-in user on this device and in the application; null forgets it.
     */
    public static void saveUser(Context context, MXHUser user) {
        if (MXHMyApplication.getInstance() != null) MXHMyApplication.getInstance().setUser(user);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(MXHAppConfig.USER_DATA, user == null ? null : new Gson().toJson(user)).apply();
    }

    public static boolean getBool(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void saveBool(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The id of the conversation between two users, the same whichever comes first.
     */
    public static String getConversation(String uid1, String uid2) {
        return uid1.compareTo(uid2) < 0 ? uid1 + "_" + uid2 : uid2 + "_" + uid1;
    }

    /**
     * The key of a user's confession made at time.
     */
    public static String getConfessionId(String userId, String time) {
        return userId + "_" + time;
    }

    /**
     * Date and time of a time in milliseconds given as text.
     */
    public static String getTime(String time) {
        return new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault()).format(new Date(Long.parseLong(time)));
    }

    public static String getTimeInHouse(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * A notification id for a sender's notifiId, the same for each message of that sender. It is
     * never 0, 1 or 2, the ids of the like/comment, service and published-confession notifications.
     */
    public static int getNotifiId(String notifiId) {
        try {
            return 3 + (int) (Math.abs(Long.parseLong(notifiId)) % 1000000000L);
        } catch (NumberFormatException e) {
            return 3;
        }
    }

    /**
     * The start of a text, for a title: ": " and up to 20 characters.
     */
    public static String summaryText(String text) {
        if (text == null) return "";
        return ": " + (text.length() > 20 ? text.substring(0, 20) + "..." : text);
    }

    /**
     * Puts text in place of the field's selection, at its cursor.
     */
    public static void input(EditText editText, String text) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    /**
     * Explains the anchor view's action; accepting it calls listener.
     */
    public static void showTooltip(Context context, View anchor, String text, final OnAcceptTooltip listener) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(R.string.mxh_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAccept();
                    }
                })
                .show();
    }

    public static void shareText(Activity activity, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Opens the app's store page, in the store app or else in the browser.
     */
    public static void goToStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MXHAppConfig.MARKET_DETAILS_ID + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MXHAppConfig.PLAY_STORE_LINK + packageName)));
        }
    }

    /**
     * Starts the chat service, in the foreground from Android O on.
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Starts the chat service again for the saved user, through RestartServiceReceiver.
     */
    public static void restartService(Context context) {
        context.sendBroadcast(new Intent(context, RestartServiceReceiver.class));
    }

    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    public static void hideKeyboard(Context context) {
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }
}
