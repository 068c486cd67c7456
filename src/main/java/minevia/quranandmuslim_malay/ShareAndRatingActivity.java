/*
 * Offers a rate button plus the same three share buttons (Facebook, email, Twitter), each checking
 * connectivity first and showing a toast and stopping when offline. onCreate completes the store
 * link with the package name, then sets shareContent from the "share_content" extra with the link
 * appended, or from the app name when the extra is null or empty. The Twitter and email paths
 * write the launcher icon as a PNG into the public Pictures folder and attach it by file URI;
 * Facebook sends only the link.
 */
package minevia.quranandmuslim_malay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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

public class ShareAndRatingActivity extends Activity {

	String shareContent = new String();
	View shareEmail, shareFb, shareTwitter;

	/**
	 * Store page prefix, completed by onCreate with getPackageName; every share method reads it
	 * only after that point.
	 */
	String linkApp="https://play.google.com/store/apps/details?id=";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests portrait on all versions except Android 8.0 (API 26), which keeps the default
		// orientation.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.share_rating);

		setTitle("Share & Rate");

		linkApp+=getPackageName();

		String shareContentPassed = getIntent().getStringExtra("share_content");

		// Null or empty extra: the app name with the link is used. Otherwise the passed text is
		// followed by the link on new lines.
		if(shareContentPassed==null || shareContentPassed.equals(new String())){
			shareContent=getResources().getString(R.string.app_name)+". Download it here: \n"+linkApp;
		}
		else {
			shareContent=shareContentPassed+"\nDownload link: \n"+linkApp;
		}


		// Rate button: after the same connectivity check as the share buttons, it passes this
		// activity to InfoActivity.rateapp.
		findViewById(R.id.share_rate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(),"No internet connection available",	Toast.LENGTH_SHORT).show();
					return;
				}
				InfoActivity.rateapp(ShareAndRatingActivity.this);
			}
		});


		shareFb = findViewById(R.id.share_fb);
		shareEmail = findViewById(R.id.share_email);
		shareTwitter = findViewById(R.id.share_twitter);

		shareFb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(),
							"No internet connection available",
							Toast.LENGTH_SHORT).show();
					return;
				}
				shareFacebook();
			}
		});

		shareEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(),
							"No internet connection available",
							Toast.LENGTH_SHORT).show();
					return;
				}
				shareEmail();
			}
		});

		shareTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(),
							"No internet connection available",
							Toast.LENGTH_SHORT).show();
					return;
				}

				shareTwitter();
			}
		});
	}

	/**
	 * Puts linkApp alone as EXTRA_TEXT and aims it at the first activity whose lowercased package
	 * starts with the Facebook app prefix. With no match, it discards that intent and opens the
	 * web sharer URL for linkApp through ACTION_VIEW.
	 */
	public void shareFacebook() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, linkApp);

		PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
		boolean isSetPackage = false;
		// break keeps the first match in query order.
		for (ResolveInfo app : activityList) {
			if ((app.activityInfo.packageName).toLowerCase().startsWith(
					"com.facebook.katana")) {
				intent.setPackage(app.activityInfo.packageName);
				isSetPackage = true;
				break;
			}
		}

		if (isSetPackage == false) {
			String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
					+ linkApp;
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

		}
		startActivity(intent);
	}

	public void shareTwitter() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("*/*");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);

		List<ResolveInfo> resInfos = getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);

		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
		final String path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ "/" + "ic_launcher" + ".png";
		final File file = new File(path);

		try {
			final OutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			// A failed write is only printed, and the file URI is attached regardless.
			e.printStackTrace();
		}

		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getPath()));

		boolean isSetActivity = false;

		for (ResolveInfo info : resInfos) {
			if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				isSetActivity = true;
				break;
			}
		}
		if (isSetActivity) {
			startActivity(intent);
		} else {
			Intent share = new Intent();
			share.putExtra(Intent.EXTRA_TEXT, shareContent);
			share.setAction(Intent.ACTION_VIEW);
			share.setData(Uri
					.parse("https://twitter.com/intent/tweet?text=message&via=profileName"));

			startActivity(share);

			Toast.makeText(getApplicationContext(),"No Twitter app found...",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends shareContent with the app name as subject and the icon file as stream through a "Send
	 * email" chooser, limited by the mailto data to handlers of that scheme.
	 */
	public void shareEmail() {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setType("image/*");
		emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		emailIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ "/" + "ic_launcher" + ".png";
		final File file = new File(path);

		try {
			final OutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getPath()));

		// No resolving activity means the method returns silently.
		if (emailIntent.resolveActivity(getPackageManager()) != null) {
			// Request code 1; with no onActivityResult override here, the result is not read.
			startActivityForResult(Intent.createChooser(emailIntent, "Send email"),1);
		}
	}
}
