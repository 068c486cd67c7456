/*
 * Shows a list of seven reciter names and does one of two things when a row is tapped, chosen by
 * the int extra "chucnang" on the launching intent. In manage-files mode the tap opens
 * QuranManageFilesActivity with the tapped name. In the default select mode the tap returns the
 * name to the caller under result code RESULT_chonrecitermoi and closes the screen. In select mode
 * each row's image marks the name that equals reciterName in MyGlobal.userSetting.quranSetting.
 * onCreate sets curChucnang before attaching the adapter, and the adapter reads curChucnang while
 * drawing rows.
 */
package app.quran;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import app.lorrilor.MyGlobal;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.MyAdmobController;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class ChooseReciterActivity extends AppCompatActivity {
	/**
	 * Result code 141 is passed to setResult, so the caller tells a new reciter choice apart from
	 * other results by comparing against this value.
	 */
	public final static int RESULT_chonrecitermoi = 141;
	public static int CHUCNANG_chonreciter = 1;
	public static int CHUCNANG_managefiles = 2;

	/**
	 * Starts in select mode; onCreate replaces it with the intent extra, and both the adapter and
	 * the click listener branch on it.
	 */
	int curChucnang = CHUCNANG_chonreciter;

	private class AdapterLv extends ArrayAdapter<String> {
		String[] models;

		public AdapterLv(Context context, int resource, int textViewResourceId, String[] models) {
			super(context, resource, textViewResourceId, models);
			this.models = models;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			ImageView imageView = (ImageView) v.findViewById(R.id.imageview);
			// Settings are refreshed before each row reads the current reciter name.
			MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
			// In manage-files mode the image is not set here, so it keeps whatever the row layout
			// or the recycled view already shows.
			if (curChucnang == CHUCNANG_chonreciter) {
				String curName = MyGlobal.userSetting.quranSetting.reciterName;
				// Exact, case-sensitive match: only the row whose name equals the stored name gets
				// the selected drawable, and every other row gets the accessory drawable.
				if (models[position].equals(curName))
					imageView.setImageResource(R.drawable.prayer_cell_select);
				else imageView.setImageResource(R.drawable.img_accessory);
			}
			return v;
		}
	}

	Handler handler = new Handler();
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
		setContentView(R.layout.choose_reciter);
		ActivityUtils.listenOnToolbarBackPressed(this);
		AppController.sendAnalyticMoTrang("Quran Settings - Select Reciter");
		// When the extra is absent the screen falls back to select mode.
		curChucnang = getIntent().getIntExtra("chucnang", CHUCNANG_chonreciter);
		ListView lv = (ListView) findViewById(R.id.common_lv);
		// List positions map directly onto this array, so the click listener can use the tapped
		// position as an index into it.
		final String[] reciterNames = new String[]{
				QuranLorriLor.RECITER_NAME_1, QuranLorriLor.RECITER_NAME_2, QuranLorriLor.RECITER_NAME_3,
				QuranLorriLor.RECITER_NAME_4, QuranLorriLor.RECITER_NAME_5, QuranLorriLor.RECITER_NAME_6,
				QuranLorriLor.RECITER_NAME_7,
		};

		lv.setAdapter(new AdapterLv(getApplicationContext(), R.layout.common_item_lv_text, R.id.textview, reciterNames));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (curChucnang == CHUCNANG_managefiles) {
					Intent i = new Intent(getApplicationContext(), QuranManageFilesActivity.class);
					i.putExtra("name", reciterNames[position]);
					startActivity(i);
				} else if (curChucnang == CHUCNANG_chonreciter) {
					// The launching intent is reused as the result data, so any extras the caller
					// sent come back alongside "name".
					Intent i = getIntent();
					i.putExtra("name", reciterNames[position]);
					setResult(RESULT_chonrecitermoi, i);
					// Closes through this class's onBackPressed, which clears the handler before
					// finishing.
					onBackPressed();
				}
			}
		});
		MyAdmobController.HienThiQCBanner(this);
		// Records whether a network was available when the screen opened.
		if (CheckInternet.isNetworkAvailable(getApplicationContext())) lastNetworkAvailable = true;
		handler.post(rNetwork);
	}

	@Override
	public void onBackPressed() {
		// Drops every pending post on the handler, including rNetwork, before the activity leaves.
		handler.removeCallbacksAndMessages(null);
		doAction_OnBackPressed();
	}

	private void doAction_OnBackPressed() {
		super.onBackPressed();
	}
}
