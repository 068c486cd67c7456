package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.daltalor.mylibrary.Idelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: reading text from assets or files, copying an asset folder out, unzipping.
 */
public class XulyFile {

    /**
     * Copies every file of the asset folder assetDir into destDir (created when missing),
     * replacing older copies. Errors are printed and the copy goes on with the next file.
     */
    public static void copyAssetFolderToLocalDir(Context context, String assetDir, String destDir) {
        AssetManager assets = context.getAssets();
        File dest = new File(destDir);
        dest.mkdirs();
        try {
            for (String name : assets.list(assetDir)) {
                try {
                    InputStream in = assets.open(assetDir + "/" + name);
                    OutputStream out = new FileOutputStream(new File(dest, name));
                    copy(in, out);
                    in.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole UTF-8 text of an asset file, or an empty string when it can't be read.
     */
    public static String getStringfromAssetFile(Context context, String path) {
        try {
            return readAll(context.getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getStringFromFile(String path) throws Exception {
        return readAll(new FileInputStream(path));
    }

    /**
     * Unzips zip into dir on a background thread, then calls callback on the UI thread with
     * (dir, 1), or (the exception, 0) when unzipping failed.
     */
    public static void unzipAndWriteFile(final File zip, final File dir, final Activity activity, final Idelegate callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = dir;
                int code = 1;
                try {
                    unzip(zip, dir);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = e;
                    code = 0;
                }
                final Object r = result;
                final int c = code;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.callBack(r, c);
                    }
                });
            }
        }).start();
    }

    static void unzip(File zip, File dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zip));
        String root = dir.getCanonicalPath() + File.separator;
        ZipEntry entry;
        while ((entry = zin.getNextEntry()) != null) {
            File out = new File(dir, entry.getName());
            if (!out.getCanonicalPath().startsWith(root)) continue;
            if (entry.isDirectory()) {
                out.mkdirs();
            } else {
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                copy(zin, os);
                os.close();
            }
        }
        zin.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        in.close();
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
    }
}
