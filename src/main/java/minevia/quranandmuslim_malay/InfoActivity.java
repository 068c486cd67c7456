/*
 * Shows an information screen with a translated title, the app's version and a feedback contact.
 * Its static helpers can be called from any activity: a random rating prompt, opening the store
 * page, feedback by email and sharing to Facebook. The two instance methods share to Twitter and
 * by email from this activity. The feedback and share helpers first write the launcher icon as a
 * PNG to one fixed file in the public Pictures folder, then attach it by file URI. Each later call
 * overwrites that file.
 */
package minevia.quranandmuslim_malay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.lorrilor.MyGlobal;
import app.utils.MyEffect;
import app.utils.ToastUtils;
import app.utils.deviceinfo.MyDeviceInfo;

import com.daltalor.mylibrary.CheckInternet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

public class InfoActivity extends AppCompatActivity {
    /**
     * Shared by every caller of hoiRateApp and created once per process; the null check below
     * recreates it if it is ever cleared.
     */
    static Random rand = new Random();
    /**
     * Set false by the dialog's Cancel button, which mutes the prompt until the process ends; it
     * is never set back to true.
     */
    static boolean isHoiRateApp = true;

    public static void hoiRateApp(final Activity activity) {
        if (rand == null) rand = new Random();
        // nextInt(5) returns 0 to 4, so the prompt is considered on about one call in five.
        int randomNum = rand.nextInt(5);
        if (randomNum == 0) {
            if (isHoiRateApp == false)
                return;

            final SharedPreferences pref = activity.getSharedPreferences(
                    "rate_app", Context.MODE_PRIVATE);

            // A missing key reads as 0, so a fresh install shows the dialog; either Ok or "Don't
            // show again" stores 1 and stops it for good.
            int isRated = pref.getInt("rate_app", 0);
            if (isRated == 0) {
                // setup the alert builder
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Rate");
                builder.setMessage("Do you want to rate this application?");
                builder.setIcon(R.drawable.ic_launcher);

                // add the buttons
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The store opens before the flag is saved, so the prompt is marked done
                        // even if the user leaves the store page without rating.
                        rateapp(activity);
                        // Storing the data read
                        SharedPreferences.Editor editor = pref.edit();
                        int rate_app = 1;
                        editor.putInt("rate_app", rate_app);
                        // commit writes to disk synchronously, so the flag is in place before the
                        // dialog closes.
                        editor.commit(); // commit changes
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("Don't show again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Also save what user selected... then will not show
                        // up anymore
                        // Storing the data read
                        SharedPreferences.Editor editor = pref.edit();
                        int rate_app = 1;
                        editor.putInt("rate_app", rate_app);
                        editor.commit(); // commit changes
                        dialog.cancel();
                    }
                });
                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the in-memory flag changes here, not the preference, so the prompt
                        // can come back after the app restarts.
                        isHoiRateApp = false;
                        dialog.cancel();
                    }
                });

                // show the alert dialog
                builder.setCancelable(false);
                builder.show();
            }
        }// END - IF RANDOM NUMBER = 0

    }// END METHOD

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; they and
        // listenOnToolbarBackPressed look up views from it.
        setContentView(R.layout.info);

        String titleAbout = MyGlobal.getDichSangTiengChonTuTiengAnh("Information");
        ((TextView) findViewById(R.id.toolbar_title)).setText(titleAbout);
        ActivityUtils.listenOnToolbarBackPressed(this);

        findViewById(R.id.info_email1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);

                // Check that an internet connection is available
                if (CheckInternet.isNetworkAvailable(getApplicationContext()) == false) {
                    ToastUtils.showToast("No internet connection available ...", getApplicationContext());
                    return;
                }

                sendFeedbackEmail(InfoActivity.this);
            }
        });

        TextView tv2 = (TextView) findViewById(R.id.info_tv2);
        String versionApp = MyGlobal.getDichSangTiengChonTuTiengAnh("Version");
        // The result is the translated "Version" label, then ": ", then the version name from
        // MyDeviceInfo.
        String version = versionApp + ": " + MyDeviceInfo.getVersionName(getApplicationContext());
        tv2.setText(version);

    }


    /**
     * Builds a feedback email with a fixed recipient, the app name in the subject and a body that
     * ends with the device details. It attaches the launcher icon and opens an email app chooser.
     */
    public static void sendFeedbackEmail(final Activity activity) {
        Intent emailIntentFeedback = new Intent(Intent.ACTION_SENDTO);
        emailIntentFeedback.setType("image/*");
        // only email apps should handle this
        emailIntentFeedback.setData(Uri.parse("mailto:"));
        String subject = activity.getString(R.string.app_name) + " - FeedBack";
        emailIntentFeedback.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntentFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
        String content = "Please give us your feedback. We will work hard to improve our app very soon." + "\nMany thanks.\n";
        // Device details are appended after the fixed thank-you text, so they arrive in the
        // message body that the user can edit.
        content += MyDeviceInfo.getAllDeviceInfo(activity);
        emailIntentFeedback.putExtra(Intent.EXTRA_TEXT, content);

        // Save image from R.drawable.ic_launcher to storage sdcard
        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        // This path is shared with shareTwitter and shareEmail, so each call overwrites the same
        // ic_launcher.png.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ic_launcher" + ".png";
        File f = new File(path);
        // A write failure is only printed; the intent still carries the file URI whether or not
        // the file was written.
        try {
            OutputStream fOut = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri myUri = Uri.parse("file://" + f.getPath());
        emailIntentFeedback.putExtra(Intent.EXTRA_STREAM, myUri);

        // When no app can take the intent, nothing starts and the user sees no message.
        if (emailIntentFeedback.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(Intent.createChooser(emailIntentFeedback, "Choose email"), 1);
        }
    }

    // //Start for rate app
    public static void rateapp(final Activity activity) {
        // The market: scheme is handled by an installed store app; the catch below covers devices
        // without one.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The web listing for the same package id opens in a browser instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    // END RATE APP

    /***
     * share to FaceBook
     */
    public static void shareFacebook(final Activity activity) {

        // The shared text is only the app's web store link, built from this package name.
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, url);

        boolean found = false;
        PackageManager pm = activity.getPackageManager();
        // The query lists every activity that can take a plain-text send, so a Facebook app can be
        // picked out of it.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            // The first package whose lowercased name starts with the Facebook app prefix wins;
            // setPackage then sends the intent straight to that app.
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                share.setPackage(info.activityInfo.packageName);
                found = true;
                break;
            }
        }

        if (!found) {
            // Without the app, the store link is added to the web sharer address and opened in a
            // browser.
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + url;
            share = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        activity.startActivity(share);
    }

    // end share to FaceBook

    /*****
     * share to Twitter
     */
    public void shareTwitter() {
        // Uses this activity's package, resources and context, so it has to be called on a live
        // InfoActivity.
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.setType("*/*");
        tweetIntent.putExtra(
                Intent.EXTRA_TEXT,
                "\n\n\n\n Android app Xếp Hình Selfie\n "
                        + "https://play.google.com/store/apps/details?id="
                        + getPackageName());

        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents, and the app loop
        // below searches only those.
        List<ResolveInfo> lract = pm.queryIntentActivities(tweetIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        // Add image attachment to share intent
        // Save image from R.drawable.ic_launcher
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        String path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/ic_launcher" + ".png";
        // This writes the same shared icon file as sendFeedbackEmail, overwriting it.
        File f = new File(path);
        try {
            OutputStream fOut = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri myUri = Uri.parse("file://" + f.getPath());
        tweetIntent.putExtra(Intent.EXTRA_STREAM, myUri);

        boolean twitterAppFound = false;
        for (ResolveInfo ri : lract) {
            // setClassName points the intent at the exact matched activity, not just its package.
            if (ri.activityInfo.packageName.startsWith("com.twitter.android")) {
                tweetIntent.setClassName(ri.activityInfo.packageName,
                        ri.activityInfo.name);
                twitterAppFound = true;
                break;
            }
        }
        // If twitter app not found then use twitter website
        if (twitterAppFound) {
            startActivity(tweetIntent);
        } else {
            // With no Twitter app, the web tweet page opens with text fixed in the URL, followed
            // by a toast.
            Intent i = new Intent();
            i.putExtra(
                    Intent.EXTRA_TEXT,
                    "\n\n\n\n Android app Xếp Hình Selfie \n "
                            + "https://play.google.com/store/apps/details?id="
                            + getPackageName());
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri
                    .parse("https://twitter.com/intent/tweet?text=message&via=profileName"));
            startActivity(i);
            Toast.makeText(getApplicationContext(), "No Twitter app found...",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // end share to Twitter

    /*****
     * Share by Email
     */
    public void shareEmail() {
        // Follows sendFeedbackEmail's steps, but with a fixed share subject, a store link as the
        // body and no recipient or device details.
        Intent emailIntentFeedback = new Intent(Intent.ACTION_SENDTO);
        emailIntentFeedback.setType("image/*");
        // only email apps should handle this
        emailIntentFeedback.setData(Uri.parse("mailto:"));
        String subject = "Ứng dụng Xếp Hình Selfie trên Android";
        emailIntentFeedback.putExtra(Intent.EXTRA_SUBJECT, subject);
        String content = "\n\n\n\nLink tải:\n"
                + "https://play.google.com/store/apps/details?id="
                + getPackageName();
        emailIntentFeedback.putExtra(Intent.EXTRA_TEXT, content);

        // Save image from R.drawable.ic_launcher to storage sdcard
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        String path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/ic_launcher" + ".png";
        File f = new File(path);
        try {
            OutputStream fOut = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URI points at the file whether or not the write above succeeded.
        Uri myUri = Uri.parse("file://" + f.getPath());

        emailIntentFeedback.putExtra(Intent.EXTRA_STREAM, myUri);

        /**
         * To resolve android.content.ActivityNotFoundException
         */
        if (emailIntentFeedback.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(
                    Intent.createChooser(emailIntentFeedback, "Choose email"), 1);
        }

    }

    // END Share by email
}
