package app.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import app.lorrilor.MyGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * The view as drawn on screen, at its current size, over white so a JPEG of it is not black.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * One row of a list, drawn over the list's background so the picture is not transparent.
     */
    public static Bitmap getBitmapFromItemListView(View item, ListView listView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bg = listView.getBackground();
        if (bg != null) {
            bg.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            bg.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        item.draw(canvas);
        return bitmap;
    }

    /**
     * Captures the activity's screen to a JPEG under MyGlobal.ALBUM_khuon_path and returns its
     * Uri (also when writing failed).
     */
    public static Uri captureMH(Activity activity) {
        Bitmap bitmap = getBitmapFromView(activity.getWindow().getDecorView().getRootView());
        File file = new File(MyGlobal.ALBUM_khuon_path.replace("{}", "" + System.currentTimeMillis()));
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }
}
