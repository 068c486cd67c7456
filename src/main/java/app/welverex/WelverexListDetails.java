/*
 * Shows one Welverex entry in detail: it reads the entry from the "welverex" intent extra, loads
 * its detail rows from DbWelverex into a WebView as generated HTML, and lets the user toggle a
 * bookmark and share a picture of the page. A share tap goes from a dialog button to a bitmap
 * capture of the WebView, then to a per-target method that builds a send intent. When the Facebook
 * or Twitter app is found, an AsyncTask writes the JPEG and starts the intent. The decodeXongAnh
 * flag is shared by the tasks and the buttons, so taps are ignored while a save runs.
 */
package app.welverex;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.lorrilor.MyGlobal;
import app.utils.BitmapUtils;
import app.utils.MediaCommunication;
import app.utils.MyEffect;
import app.utils.ToastUtils;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.MyAdmobController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class WelverexListDetails extends AppCompatActivity {

    /**
     * Opened in onCreate, read and written by the bookmark listener, and closed in onBackPressed.
     */
    DbWelverex db;
    /**
     * Bound to the looper of the thread that builds the activity; onBackPressed passes a null
     * token to remove every callback and message queued on it.
     */
    Handler h = new Handler();
    /**
     * Set to true in onCreate only when a network is available at that moment; it is never set
     * back to false here.
     */
    boolean lastNetworkAvailable = false;
    Runnable rNetwork = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.welverex_list_details);
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("Welverex - Xem Chi Tiết");


        // The "welverex" extra is required; without it the next use of welverex throws a
        // NullPointerException.
        final WelverexModel welverex = (WelverexModel) getIntent().getSerializableExtra("welverex");
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(welverex.ndEng);
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setSelected(true);
        final WebView webView = (WebView) findViewById(R.id.webview);
        db = new DbWelverex(getApplicationContext());
        // Rows are fetched by the entry id, and their order is the order of the paragraphs in the
        // page.
        ArrayList<WelverexDetailItemModel> listDetailItem = db.getListDetailsOfWelverex(welverex.id);
        String webViewLoadString = getStringForWebviewLoad(listDetailItem);
        // The page goes as base64, as a '#' (the colours) in plain data would end it; the charset
        // comes from the MIME type string.
        webView.loadData(Base64.encodeToString(webViewLoadString.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");

        final ImageView toggleBookmark = (ImageView)findViewById(R.id.img_toggle_bookmark);
        // The icon starts from the stored bookmark state, not from WelverexModel.isBookmarked.
        if (db.checkIfChapterBookmarked(getApplicationContext(),welverex.id)) {
            toggleBookmark.setImageResource(R.drawable.welverex_bm_selected);
        } else {
            toggleBookmark.setImageResource(R.drawable.welverex_bm);
        }
        toggleBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is asked again on each click, so the toggle follows the stored
                // state rather than a cached flag.
                if (db.checkIfChapterBookmarked(getApplicationContext(),welverex.id)) {
                    db.removeBookmarkOfChapter(getApplicationContext(), welverex.id);
                    toggleBookmark.setImageResource(R.drawable.welverex_bm);
                } else {
                    db.bookmarkChapter(getApplicationContext(), welverex.id);
                    toggleBookmark.setImageResource(R.drawable.welverex_bm_selected);
                }
            }
        });

        final View share =  findViewById(R.id.toolbar_share);
        final String titleShare = welverex.ndEng + " - Welverex - " + getString(R.string.app_name);
        // The click listener is attached from a runnable posted to the view's queue, so it runs
        // after onCreate has returned.
        share.post(new Runnable() {
            @Override
            public void run() {
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        MyEffect.playClickedEffect(v);

                        // Each tap on share builds and shows a new dialog.
                        final Dialog dlg = new Dialog(WelverexListDetails.this, android.R.style.Theme_Holo_Light_Dialog);
                        dlg.setContentView(R.layout.share);
                        dlg.setTitle("Share");
                        dlg.show();

                        final View shareFb = dlg.findViewById(R.id.share_fb);
                        final View shareEmail = dlg.findViewById(R.id.share_email);
                        final View shareTwitter = dlg.findViewById(R.id.share_twitter);

                        shareFb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A save task clears this flag in onPreExecute, and the share task
                                // sets it again once it has started the intent, so taps made while
                                // a save is running do nothing.
                                if (!decodeXongAnh) return;
                                MyEffect.playClickedEffect(v);

                                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Captures the WebView as rendered at the time of the tap.
                                Bitmap imgShare = BitmapUtils.getBitmapFromView(webView);
                                shareAnhBitmap_Facebook(imgShare);
                                // The dialog closes at once; any save started by the call before
                                // it carries on in its AsyncTask.
                                dlg.cancel();
                            }
                        });
                        shareTwitter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!decodeXongAnh) return;
                                MyEffect.playClickedEffect(v);

                                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Bitmap imgShare = BitmapUtils.getBitmapFromView(webView);
                                shareAnhBitmap_Twitter(titleShare,imgShare);
                                dlg.cancel();
                            }
                        });
                        shareEmail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!decodeXongAnh) return;
                                MyEffect.playClickedEffect(v);

                                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Bitmap imgShare = BitmapUtils.getBitmapFromView(webView);
                                shareAnhBitmap_Email(titleShare,imgShare);
                                dlg.cancel();
                            }
                        });
                    }
                });
            }
        });

        // Quang cao
        MyAdmobController.HienThiQCBanner(WelverexListDetails.this);

        if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
            lastNetworkAvailable = true;
        }
        h.post(rNetwork);
    }

    @Override
    public void onBackPressed() {
        db.closeDataBase();
        h.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    /**
     * Builds the page body from the rows: each item adds three paragraphs (the ndArap text aligned
     * right, then the italic grey ndPhienamEn text, then ndEng) and an hr. An empty list gives
     * "<body></body>"; two items give six paragraphs and two rules.
     */
    String getStringForWebviewLoad(ArrayList<WelverexDetailItemModel> listDetailItem) {
        String data = "<body>";
        for (WelverexDetailItemModel item : listDetailItem) {
            // String.replace swaps the literal "%@" with no regex, and item text goes into the
            // HTML unescaped. A null field makes replace throw a NullPointerException.
            data += "<p align='right'><font color='#bb6e36' size='5pt'>%@</font></p>".replace("%@",item.ndArap);
            data += "<p align='justify'><i><font color='#9a9a9a' size='4pt'>%@</font></i></p>".replace("%@",item.ndPhienamEn);
            data += "<p align='justify'><font color='#bb6e36' size='4pt'>%@</font></p>".replace("%@",item.ndEng);
            data += "<hr>";
        }
        data += "</body>";
        return data;
    }

    // chia sẻ facebook
    public void shareAnhBitmap_Facebook(Bitmap bitmap) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        boolean found = false;
        // gives a list of available apps to share the content
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            // The package name is lower-cased and matched on its prefix, and the first match wins;
            // setPackage lets the system pick the activity inside that package.
            if (packageName.toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(packageName);
                found = true;
                break;
            }
        }
        if (!found) {
            Toast.makeText(getApplicationContext(), "No facebook app found ..", Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent is started by the task once the bitmap is saved and its Uri is attached as
        // EXTRA_STREAM.
        new LuuvaShareAnhBitmapTask(shareIntent, bitmap).execute();
    }
    // chia sẻ twitter
    public void shareAnhBitmap_Twitter(String shareBody, Bitmap bitmap) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The link ends with this app's own package name from getPackageName.
        String download = "Download\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        // set the type
        shareIntent.setType("*/*");

        // add the message
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody + "\n" + download);
        // gives a list of available apps to share the content
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // it is a good practice to first check the available option before
        // invoking share dialog

        boolean found = false;
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.startsWith("com.twitter.android")) {
                // Unlike the Facebook path, this pins the exact activity found, not just the
                // package.
                shareIntent.setClassName(packageName, resolveInfo.activityInfo.name);
                found = true;
                break;
            }
        }
        if (!found) {
            // With no Twitter app, a tweet page is opened with ACTION_VIEW and the method returns,
            // so no image is saved or shared.
            Intent tweetIntent = new Intent();
            tweetIntent.putExtra(android.content.Intent.EXTRA_TEXT, download);
            tweetIntent.setAction(Intent.ACTION_VIEW);
            tweetIntent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + "message" + "&via=" + "profileName"));
            startActivity(tweetIntent);
            Toast.makeText(getApplicationContext(), "No Twitter app found...", Toast.LENGTH_SHORT).show();
            return;
        }
        new LuuvaShareAnhBitmapTask(shareIntent, bitmap).execute();
    }
    // chia sẻ email
    public void shareAnhBitmap_Email(String title,Bitmap bitmap) {
        Intent shareIntent = new Intent(Intent.ACTION_SENDTO);
        shareIntent.setType("image/*");
        // Intent.setData clears the type set just before it, so the intent is matched on the
        // mailto scheme alone.
        shareIntent.setData(Uri.parse("mailto:"));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        String download = "Download:\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, title+"\n"+download);
        // Unlike the other targets, the JPEG is written here on the calling thread, with no
        // gallery scan and without touching decodeXongAnh.
        shareIntent.putExtra(Intent.EXTRA_STREAM, luuAnhBimapvaoBonho(false,bitmap));
        // If no mail activity resolves, nothing happens and the user sees no message.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(shareIntent, "Send email"), 1);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a new file and returns its file Uri. The
     * canscanGalary flag decides whether the gallery is told of the file.
     */
    Uri luuAnhBimapvaoBonho(boolean canscanGalary, Bitmap bitmap) {
        // ---------- Luu bitmap vao bo nho ------------
        String filepath = MyGlobal.ALBUM_khuon_path.replace("{}", "" + System.currentTimeMillis());
        File imagePath = new File(filepath);
        FileOutputStream fos;
        try {
            // If opening or writing fails, the exception is printed and swallowed, and the Uri is
            // still built and returned for the path.
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(imagePath);
        if (canscanGalary) MediaCommunication.refreshGalleryForNewFile(imagePath, getApplicationContext());
        return uri;
    }

    // false while an image is being saved
    boolean decodeXongAnh = true;
    /**
     * Saves the bitmap with a gallery scan, then shows a success toast. It clears and restores
     * decodeXongAnh around the save, like the share task.
     */
    private class LuuAnhBitmapTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before the save, so the share buttons are
            // blocked before any file work starts.
            decodeXongAnh = false;
        }

        public LuuAnhBitmapTask(Bitmap bitmap) {
            super();
            this.bitmap = bitmap;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; the returned Uri is dropped because this task only saves.
            luuAnhBimapvaoBonho(true,bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the save and lets share taps through again.
            decodeXongAnh = true;
            ToastUtils.showToast("Save image successful!", getApplicationContext());
        }
    }
    /**
     * Saves the bitmap off the main thread, then attaches the file Uri to the intent it was given
     * and starts it. It is used by the Facebook path and by the Twitter path when an app is found.
     */
    private class LuuvaShareAnhBitmapTask extends AsyncTask<Void, Void, Uri> {
        Intent intent;
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks further share taps until onPostExecute.
            decodeXongAnh = false;
        }

        public LuuvaShareAnhBitmapTask(Intent i, Bitmap bm) {
            super();
            intent = i;
            bitmap = bm;
        }

        @Override
        protected Uri doInBackground(Void... params) {
            // No gallery scan is asked for, since the file is only there to be attached.
            return luuAnhBimapvaoBonho(false,bitmap);
        }

        @Override
        protected void onPostExecute(Uri result) {
            // The flag is reset only in this branch, after startActivity has been called.
            if (result!=null) {
                intent.putExtra(Intent.EXTRA_STREAM, result);
                startActivity(intent);
                decodeXongAnh=true;
            }
        }
    }
}
