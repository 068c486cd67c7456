/*
 * Builds a share message and sends it through three buttons: Facebook, email and Twitter. onCreate
 * appends the package name to the store link, then forms shareContent from the "share_content"
 * intent extra, or from the app name when that extra is null or empty. Each button plays a click
 * effect and checks connectivity first, showing a toast and stopping when offline. The Twitter and
 * email paths also write the launcher icon as a PNG into the public Pictures folder and attach it
 * as a file URI.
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

public class ShareActivity extends Activity {

	String shareContent = new String();
	View shareEmail, shareFb, shareTwitter;

	/**
	 * Store page prefix; it becomes the full app link only after onCreate appends getPackageName,
	 * so the share methods must run after onCreate.
	 */
	String linkApp="https://play.google.com/store/apps/details?id=";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is requested on every version except Android 8.0 (API 26), where no orientation
		// is set.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.share);

		setTitle("Share");

		linkApp+=getPackageName();

		String shareContentPassed = getIntent().getStringExtra("share_content");

		// A null or empty extra yields the app name plus the link; any other text is kept and the
		// link is appended on new lines.
		if(shareContentPassed==null || shareContentPassed.equals(new String())){
			shareContent=getResources().getString(R.string.app_name)+". Download it here: \n"+linkApp;
		}
		else {
			shareContent=shareContentPassed+"\nDownload link: \n"+linkApp;
		}

		shareFb = findViewById(R.id.share_fb);
		shareEmail = findViewById(R.id.share_email);
		shareTwitter = findViewById(R.id.share_twitter);

		shareFb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				// When offline, the click ends at the toast and no share intent is started.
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
	 * Sends only linkApp, not shareContent. It targets the first queried activity whose lowercased
	 * package name starts with the Facebook app prefix; if none matches, it replaces the intent
	 * with an ACTION_VIEW of the web sharer, with linkApp as the u parameter.
	 */
	public void shareFacebook() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, linkApp);

		PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
		boolean isSetPackage = false;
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

	/**
	 * Queries ACTION_SEND handlers for any MIME type and attaches shareContent and the icon file.
	 * It then sets the class name of the first activity whose package starts with the Twitter
	 * prefix. When none matches, it opens the web tweet intent by ACTION_VIEW and shows a toast;
	 * the EXTRA_TEXT on that fallback intent is not part of its URL.
	 */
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
			// Write errors are only printed; the file URI is still attached below, whether or not
			// the PNG was written.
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
	 * Builds an ACTION_SENDTO mailto intent with the app name as subject, shareContent as body and
	 * the icon file as stream, then shows a chooser titled "Send email".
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

		// If no activity resolves, the method ends with no chooser and no message.
		if (emailIntent.resolveActivity(getPackageManager()) != null) {
			// Request code 1; this class does not override onActivityResult, so the returned
			// result goes unread here.
			startActivityForResult(Intent.createChooser(emailIntent, "Send email"),1);
		}
	}
}
