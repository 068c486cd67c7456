/*
 * Shows the chapter list from DbWelverex in a single ListView, with three tabs: all chapters,
 * bookmarked chapters and search results. Each tab swaps both the adapter and the item click
 * listener. A click first goes through MyAdmobController's full-screen ad step, and its callback
 * then opens WelverexListDetails with the chosen chapter. Search runs when typing pauses: a text
 * watcher records that the text changed and when, and a Timer polling every 80 ms runs the query
 * on the UI thread. curTabIndex records the active tab so that returning from the detail screen
 * can refresh the bookmark list.
 */
package app.welverex;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.lorrilor.MyGlobal;
import app.utils.MyEffect;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.Idelegate;
import com.daltalor.mylibrary.MyAdmobController;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class WelverexActivity extends AppCompatActivity {

	ListView lv;
	DbWelverex db;
	ArrayList<WelverexModel> hisnuls;
	AdapterLv adapterWelverex;

	ArrayList<WelverexModel> hisnulsBookmarked;
	AdapterLv adapterWelverexBookmarked;
	
	 /**
	  * Created up front so the search adapter built in onCreate has a list; each search replaces
	  * it.
	  */
	 ArrayList<WelverexModel> hisnulsSearch = new ArrayList<WelverexModel>();
	 AdapterLv adapterWelverexSearch;
	
	Handler handler = new Handler();
	boolean lastNetworkAvailable = false;
	/**
	 * Posted once at the end of onCreate; its body does nothing.
	 */
	Runnable rNetwork = new Runnable() {
		public void run() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
		setContentView(R.layout.welverex_list_tongquan);
		((TextView) findViewById(R.id.toolbar_title)).setText(MyGlobal.getDichSangTiengChonTuTiengAnh("Welverex"));
		ActivityUtils.listenOnToolbarBackPressed(this);

		// tracking GoogleAnalytic
		AppController.sendAnalyticMoTrang("Welverex");

		lv = (ListView) findViewById(R.id.listview);
		try {
			// The constructor copies the file if needed and opens it; a failure shows a toast and
			// ends the screen.
			db = new DbWelverex(getApplicationContext());
		} catch (SQLException e) {
			Toast.makeText(getApplicationContext(), "The duas could not be copied to storage", Toast.LENGTH_LONG).show();
			finish();
			// Returning here keeps the code below from reading from a null db.
			return;
		}
		// The full list is loaded only once, here; the all-chapters tab reuses it and never
		// queries again.
		hisnuls = db.getHisnuls();
		adapterWelverex = new AdapterLv(getApplicationContext(), 0, hisnuls);

		hisnulsBookmarked = db.getHisnulsBookmarked();
		adapterWelverexBookmarked = new AdapterLv(getApplicationContext(), 0, hisnulsBookmarked);

		adapterWelverexSearch = new AdapterLv(getApplicationContext(), 0, hisnulsSearch);
		
		openListWelverex();

		View tab1 = findViewById(R.id.tab1);
		View tab2 = findViewById(R.id.tab2);
		View tab3 = findViewById(R.id.tab3);
		
		searchField = findViewById(R.id.search_field);
		
		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				openListWelverex();

				// Leaving the search tab hides the search field.
				searchField.setVisibility(View.GONE);
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				openListWelverexBookmarked();
				
				searchField.setVisibility(View.GONE);
			}
		});
		
		
		
		// set up search-as-you-type
		thietlapSearchTheoNhapText(); 
		// button to open search
		
		tab3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				// search
				searchField.setVisibility(View.VISIBLE);
				// Runs a query with the current text at once, so reopening the tab refreshes its
				// results.
				openListWelverexSearch();
			}
		});
		
		// thiet lap quang cao
		MyAdmobController.HienThiQCBanner(this);

		// kiem tra wifi
		if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
			lastNetworkAvailable = true;
		}
		handler.post(rNetwork);
	
	}

	@Override
	protected void onDestroy() {
		// The search timer ends with the screen.
		searchTimer.cancel();
		super.onDestroy();
	}

	// view search
	View searchField; 
	EditText etSearch;

	@Override
	public void onBackPressed() {
		// Drops anything still queued on the handler, including rNetwork, before the screen
		// closes.
		handler.removeCallbacksAndMessages(null);
		doAction_OnBackPressed();
	}

	private void doAction_OnBackPressed() {

				super.onBackPressed();

	}

	class AdapterLv extends ArrayAdapter<WelverexModel> {

		LayoutInflater inflater;
		ArrayList<WelverexModel> datas;

		public AdapterLv(Context context, int resource, ArrayList<WelverexModel> chuong) {
			super(context, resource, chuong);
			inflater = LayoutInflater.from(context);
			this.datas = chuong;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and inflated only when null, but their text is set every
			// time; position 0 with ndEng "Morning" shows "1. Morning".
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.welverex_listtongquan_item, null, false);

			}
			((TextView) convertView.findViewById(R.id.textview)).setText((position + 1) + ". " + datas.get(position).ndEng);
			return convertView;
		}

	}

	void openListWelverexSearch() {
		AppController.sendAnalyticTrongTrang("Welverex - Search");
		curTabIndex = 2;
		hisnulsSearch.clear();
		// Clears the list the previous adapter holds, then swaps in a new list; an empty term
		// yields an empty result.
		hisnulsSearch = db.querySearchWelverex(etSearch.getText() + "");
		adapterWelverexSearch = new AdapterLv(getApplicationContext(), 0, hisnulsSearch);
		
		lv.setAdapter(adapterWelverexSearch);
		// Replaces the previous tab's listener; pos indexes whichever list this tab shows.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
				// The detail screen opens only inside callBack, after the ad step; data and code
				// are not read.
				MyAdmobController.showAdsFullBeforeDoAction(WelverexActivity.this, new Idelegate() {
					
					@Override
					public void callBack(Object data, int code) {
						WelverexModel chapter = hisnulsSearch.get(pos);

				 
						Intent ir = new Intent(getApplicationContext(), WelverexListDetails.class);
						ir.putExtra("welverex", chapter);
						// Started with a request code so onActivityResult can tell when the detail
						// screen returns.
						startActivityForResult(ir, REQUEST_tolistdetails);
					}
				});
			}
		});
	}

	void openListWelverexBookmarked(){
		AppController.sendAnalyticTrongTrang("Welverex - Xem Bookmark");
		curTabIndex = 1;
		// Queried again on every visit, so the list matches the bookmark flags in the database.
		hisnulsBookmarked = db.getHisnulsBookmarked();
		adapterWelverexBookmarked = new AdapterLv(getApplicationContext(), 0, hisnulsBookmarked);
		lv.setAdapter(adapterWelverexBookmarked);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
				MyAdmobController.showAdsFullBeforeDoAction(WelverexActivity.this, new Idelegate() {
					
					@Override
					public void callBack(Object data, int code) {
						WelverexModel chapter = hisnulsBookmarked.get(pos);
						Intent ir = new Intent(getApplicationContext(), WelverexListDetails.class);
						ir.putExtra("welverex", chapter);
						startActivityForResult(ir, REQUEST_tolistdetails);
					}
				});
			}
		});	
	}
	void openListWelverex(){
		AppController.sendAnalyticTrongTrang("Welverex - Xem Danh Sách Welverex");
		curTabIndex = 0;
		// Reuses the adapter built in onCreate over the full list.
		lv.setAdapter(adapterWelverex);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
				MyAdmobController.showAdsFullBeforeDoAction(WelverexActivity.this, new Idelegate() {
					
					@Override
					public void callBack(Object data, int code) {
		
						WelverexModel chapter = hisnuls.get(pos);
						Intent ir = new Intent(getApplicationContext(), WelverexListDetails.class);
						ir.putExtra("welverex", chapter);
						startActivityForResult(ir, REQUEST_tolistdetails);
					}
				});
			}
		});	
	}

	void closeKeyboard(){
		View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
			// Hides the soft keyboard of the focused view; with no focus it does nothing.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}
	/**
	 * Set on any text change and cleared once the timer has started a search, so each burst of
	 * typing gives one search.
	 */
	boolean detectSearch = false;
	/**
	 * Time of the last edit in milliseconds, compared against by the timer task.
	 */
	double last_text_edit = 0;
	/**
	 * A single background timer, cancelled in onDestroy.
	 */
	Timer searchTimer = new Timer();

	void thietlapSearchTheoNhapText() {
		etSearch = (EditText) findViewById(R.id.edt_search);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key only closes the keyboard; the timer runs the query
				// itself.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					closeKeyboard();
					return true;
				}
				return false;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				detectSearch=true;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				last_text_edit = System.currentTimeMillis();

			}
		});
		
		// run the search once typing has paused for 150 ms
		searchTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Typing that ends at t=1000 sets last_text_edit to 1000. A tick at 1080 skips
				// because 1080 is not above 1150, and the next tick at 1160 runs the search. The
				// search therefore starts about 150 to 230 ms after the last keystroke.
				if (System.currentTimeMillis() > (last_text_edit + 150) && detectSearch) {
					WelverexActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							openListWelverexSearch();
						}
					});
					detectSearch = false;
				}
			}
		}, 0, 80);
		
		// The go button only closes the keyboard, since the results already follow the typed text.
		findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				closeKeyboard();
			}
		});
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View v;
		boolean ret;
		// When a finger lifts, a tap outside the focused view hides the keyboard and clears focus.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// view v can be edittext, textview, button...
			v = getCurrentFocus();
			if (v != null) {
				// if we touch on view we don't need to change the focus
				ret = super.dispatchTouchEvent(event);
				View v1 = getCurrentFocus();
				if (v1 == null) {
					v1 = v;
				}
				// If focus stayed on the same view, a touch inside its screen bounds keeps the
				// keyboard open.
				if (v1.equals(v)) {
					Rect outRect = new Rect();
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					outRect.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
					if (outRect.contains((int) (event.getX()), (int) (event.getY())))
						return ret;
				} else {
					// If focus moved to another EditText, the keyboard stays open for it.
					if (v1 instanceof EditText) {
						return ret;
					}
				}
				// In every other case the keyboard is hidden and focus is cleared.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);
				v1.clearFocus();
				return ret;
			}
		}
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Matched against the request code in onActivityResult.
	 */
	int REQUEST_tolistdetails = 765;
	/**
	 * 0 means all chapters, 1 bookmarked and 2 search.
	 */
	int	curTabIndex = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_tolistdetails ){
			// Only the bookmark tab reloads, so it matches the database after the detail screen
			// closes; the other tabs keep their lists, and resultCode is not checked.
			if (curTabIndex == 1) {
				openListWelverexBookmarked();
			}
		}
	}
}
