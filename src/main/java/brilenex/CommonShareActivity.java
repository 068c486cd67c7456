/*
 * An Activity that offers Facebook, email and Twitter sharing of a text, built from an optional
 * "share_content" extra plus the app's store link, or of a Uri passed in the "uriMH" extra.
 * onCreate fills linkApp, appName and shareContent, then wires three buttons. Each click plays
 * MyEffect.playClickedEffect and checks CheckInternet.isNetworkAvailable. It then calls the Uri
 * overload when uriMH is present and the text-only overload otherwise, and logs an analytic event
 * after the share call returns. Each share method tries to address an installed app and falls back
 * to a web page (Facebook, Twitter) or does nothing (email). The text-only Twitter and email paths
 * write the launcher icon to the public Pictures directory and attach it as a file Uri.
 */
package brilenex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import app.utils.MyEffect;

import com.daltalor.mylibrary.CheckInternet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class CommonShareActivity extends Activity {
    /**
     * Button views bound in onCreate from the share layout.
     */
    View shareFb, shareEmail, shareTwitter;
    /**
     * Message for Twitter and email; it is replaced in onCreate before any click can read it.
     */
    String shareContent = "";
    /**
     * Holds only the store URL prefix until onCreate appends the package name, so every share
     * method depends on onCreate having run; appName is also filled there, from the app_name
     * string.
     */
    String linkApp = "https://play.google.com/store/apps/details?id=", appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_layout_dialog_share);
        AppController.sendAnalyticMoTrang("SalatTracker_Share");
        // When this extra holds a Uri, all three buttons share that Uri instead of the generated
        // text; the click listeners below capture it.
        Uri uriMH = getIntent().getParcelableExtra("uriMH");

        setTitle("Share");
        // For a package named a.b, the link becomes the prefix followed directly by a.b.
        linkApp += getPackageName();
        String shareContentExtra = getIntent().getStringExtra("share_content");
        appName = getResources().getString(R.string.app_name);
        // A null extra and an empty extra both fall back to the app-name text. For the extra "Hi",
        // the message is "Hi", a newline, "Download link: ", another newline, then the link.
        if (shareContentExtra != null && !shareContentExtra.equals(""))
            shareContent = shareContentExtra + "\nDownload link: \n" + linkApp;
        else
            shareContent = appName + ". Download it here: \n" + linkApp;

        shareFb = findViewById(R.id.share_fb);
        shareEmail = findViewById(R.id.share_email);
        shareTwitter = findViewById(R.id.share_twitter);
        // All three listeners run in the same order: click effect, network check, share call, then
        // the analytic event.
        shareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    if (uriMH != null)
                        shareFacebook(uriMH);
                    else
                        shareFacebook();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "No internet connection available", Toast.LENGTH_SHORT).show();
                    // Returning here keeps the analytic event from being sent when no share was
                    // attempted.
                    return;
                }
                AppController.sendAnalyticTrongTrang("Share Facebook");
            }
        });
        shareEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    if (uriMH != null)
                        shareEmail(uriMH);
                    else
                        shareEmail();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppController.sendAnalyticTrongTrang("Share Email");
            }
        });
        shareTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    if (uriMH != null)
                        shareTwitter(uriMH);
                    else
                        shareTwitter();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "No internet connection available", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppController.sendAnalyticTrongTrang("Share Twitter");
            }
        });
    }

    /**
     * Sends only linkApp as plain text, not shareContent. With no matching installed app, it opens
     * the Facebook web sharer with linkApp as the u parameter instead.
     */
    public void shareFacebook() {
        boolean facebookAppFound = false;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, linkApp);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            // Lowercasing makes the package-prefix match case-insensitive, and break keeps the
            // first matching activity; setPackage then pins the intent to that package.
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(app.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + linkApp;
            // The send intent is discarded entirely, so the web fallback carries the link only.
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        startActivity(shareIntent);
    }

    /**
     * Same lookup as the text version, but sends the Uri as a stream with a wildcard type; the web
     * fallback still shares linkApp, not the Uri.
     */
    public void shareFacebook(Uri uri) {
        boolean facebookAppFound = false;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(app.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + linkApp;
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        startActivity(shareIntent);
    }

    /**
     * Sends shareContent when it is at most 140 characters and otherwise the shorter app-name
     * text. For example, a 150-character shareContent is replaced by appName, ". Download it here:
     * ", a newline and the link.
     */
    public void shareTwitter() {
        Intent twIntent = new Intent(Intent.ACTION_SEND);
        twIntent.setType("*/*");
        if (shareContent.length() > 140)
            twIntent.putExtra(Intent.EXTRA_TEXT, appName + ". Download it here: \n" + linkApp);
        else
            twIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

        // MATCH_DEFAULT_ONLY limits the list to activities that accept the default category, which
        // startActivity needs. Resolution depends on action and type, so adding the stream extra
        // afterwards does not change the list.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(twIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // The icon is rewritten to ic_launcher.png in the public Pictures directory on every call,
        // overwriting the previous copy.
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/ic_launcher.png");
        try {
            OutputStream os = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            // A failed write is only logged; the file Uri below is attached whether or not the
            // file was written.
            e.printStackTrace();
        }

        twIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getPath()));

        boolean isResolved = false;
        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                // setClassName addresses the exact activity that was resolved, not just its
                // package.
                twIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                isResolved = true;
                break;
            }
        }
        if (isResolved) {
            startActivity(twIntent);
        } else {
            // Without the Twitter app, the Twitter web intent page is opened in a viewer and a
            // toast reports that no app was found.
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, shareContent);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://twitter.com/intent/tweet?text=message&via=profileName"));
            startActivity(i);
            Toast.makeText(getApplicationContext(), "No Twitter app found...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the text version, but attaches the given Uri instead of writing the icon file.
     */
    public void shareTwitter(Uri uri) {
        Intent twIntent = new Intent(Intent.ACTION_SEND);
        twIntent.setType("*/*");
        if (shareContent.length() > 140)
            twIntent.putExtra(Intent.EXTRA_TEXT, appName + ". Download it here: \n" + linkApp);
        else
            twIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

        List<ResolveInfo> list = getPackageManager().queryIntentActivities(twIntent, PackageManager.MATCH_DEFAULT_ONLY);

        twIntent.putExtra(Intent.EXTRA_STREAM, uri);

        boolean isResolved = false;
        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                twIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                isResolved = true;
                break;
            }
        }
        if (isResolved) {
            startActivity(twIntent);
        } else {
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, shareContent);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://twitter.com/intent/tweet?text=message&via=profileName"));
            startActivity(i);
            Toast.makeText(getApplicationContext(), "No Twitter app found...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Email share with app_name as the subject, shareContent as the body and the launcher icon as
     * the attachment.
     */
    public void shareEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("image/*");
        // Intent.setData clears the type set just above, so the intent resolves on the mailto
        // scheme alone, which matches email apps.
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);

        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/ic_launcher.png");
        try {
            OutputStream os = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getPath()));
        // When no activity handles the intent, the method returns without any message to the user.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The chooser is titled "Send email", and Activity.DEFAULT_KEYS_DIALER serves only as
            // the request code.
            startActivityForResult(Intent.createChooser(intent, "Send email"), Activity.DEFAULT_KEYS_DIALER);
        }
    }
    /**
     * Same as shareEmail() but attaches the given Uri instead of the icon file.
     */
    public void shareEmail(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("image/*");
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "Send email"), Activity.DEFAULT_KEYS_DIALER);
        }
    }
}
