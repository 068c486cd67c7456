/*
 * Shows the verses of one sura in a list, with a menu to change the translation language and
 * toggle a read mode, and a long-press popup to favourite or copy a verse. init reads the intent
 * extras, sets up the views and starts the Ayat task. Its onPostExecute fills the adapter,
 * restores the saved scroll position and only then registers the activity as scroll listener.
 * onScroll offers the next sura once the last row is fully visible. The home button and back press
 * both store the first visible position with the sura id as the last-read verse.
 */
package selvolin.qurantranslations.ui.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.adapter.QuranVersesAdapter;
import selvolin.qurantranslations.database.QuranConfigPreferences;
import selvolin.qurantranslations.database.QuranDatabase;
import selvolin.qurantranslations.types.QuranAyaTranslation;
import selvolin.qurantranslations.types.QuranSora;
import selvolin.qurantranslations.types.QuranVerse;
import selvolin.qurantranslations.utilities.Quranhelpers;

import com.daltalor.mylibrary.MyBaseActivityWithAds;

import java.util.List;
import java.util.Locale;

/**
 * The activity is its own scroll listener, but it is only attached after verses load, so onScroll
 * never sees an empty list.
 */
public class QuranSuraActivity extends MyBaseActivityWithAds implements
        AbsListView.OnScrollListener {
    private QuranVersesAdapter adapter;
    /**
     * Read from the sura_id extra, or -1 when absent; used for the translation query, favourites,
     * last-read and the next sura (suraID + 1).
     */
    private int suraID;
    /**
     * Static, so the flag outlives this activity and is shared by every instance in the process;
     * only rows redrawn after a change can reflect it.
     */
    public static boolean READ_MOOD = false;

    /**
     * List position to jump to after loading; defaults to 0, the first verse.
     */
    private int scrollSelection;
    private ImageView back;
    private TextView suranName;
    private TextView suranNameOtherLang;
    private ListView ayatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowAds = false;
        setContentView(R.layout.quran_activity_sura);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow set here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.quran_sura_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // lang opens the language popup, read flips READ_MOOD, and home saves the last-read
        // position before closing.
        if (id == R.id.lang) {
            popupChangeLanguage();
        } else if (id == R.id.read) {
            // Flipping the flag alone changes nothing on screen; notifyDataSetChanged makes the
            // list redraw its rows.
            if (READ_MOOD) {

                READ_MOOD = false;
                adapter.notifyDataSetChanged();
            } else {
                READ_MOOD = true;
                adapter.notifyDataSetChanged();

            }
        } else if (id == android.R.id.home) {
            // Stores the list index of the top row, not a verse id read from the data; e.g. top
            // row 5 in sura 2 saves (5, 2).
            QuranConfigPreferences.setLastRead(QuranSuraActivity.this, new QuranVerse(
                    ayatList.getFirstVisiblePosition(), suraID));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void popupChangeLanguage() {

        // Anchors the popup to the toolbar view with the lang id, so the menu item must already be
        // inflated and shown.
        PopupMenu popup = new PopupMenu(this, findViewById(R.id.lang));
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.quran_popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new LanguageMenuListener());
        popup.show();
    }

    private void init() {

        Intent intent = getIntent();
        scrollSelection = intent.getIntExtra("scroll_selection", 0);

        suraID = intent.getIntExtra("sura_id", -1);
        // The same Arabic font is applied to both header texts.
        Typeface arabicFont = Typeface.createFromAsset(getAssets(),
                "quran_fonts/simple.otf");

        suranName = (TextView) findViewById(R.id.suraName);
        suranName.setTypeface(arabicFont);
        suranName.setText(intent.getStringExtra("sura_name"));

        suranNameOtherLang = (TextView) findViewById(R.id.otherLang);
        suranNameOtherLang.setTypeface(arabicFont);
        // The aya_count extra is shown here; the next-sura handler fills it as " N verses" in the
        // current locale's word.
        suranNameOtherLang.setText(intent.getStringExtra("aya_count"));

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());

        adapter = new QuranVersesAdapter(this);
        ayatList = (ListView) findViewById(R.id.listView2);
        // The progress bar stays visible while the adapter is empty, i.e. until Ayat delivers its
        // list.
        ayatList.setEmptyView(findViewById(R.id.progressBar2));
        ayatList.setAdapter(adapter);
        new Ayat().execute();

        ayatList.setOnItemLongClickListener(new VerseLongClickListener());
    }

    /**
     * Binds the favourite and copy icons of an inflated popup layout to the verse at position;
     * both actions close the popup when done.
     */
    public void initPopup(final View layout, final PopupWindow popup,
                          int position) {
        // position is the list position of the long-pressed row.
        final QuranAyaTranslation ayaTranslation = adapter.getItem(position);
        final View.OnClickListener favouriteListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Saves the pair (current sura, verse id) in the database and confirms with a
                // toast naming the verse id.
                QuranDatabase db = new QuranDatabase(getApplicationContext());
                db.addFavourite(suraID, ayaTranslation.ayaid);
                Toast.makeText(
                        QuranSuraActivity.this,
                        getString(R.string.favourite_aya) + " "
                                + ayaTranslation.ayaid, Toast.LENGTH_SHORT)
                        .show();
                popup.dismiss();

            }
        };
        final ImageView fav = (ImageView) layout.findViewById(R.id.fav);
        fav.setOnClickListener(favouriteListener);
        final View.OnClickListener copyListener = new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {

                // Uses the older text-only clipboard API; for verse 3 with text X and translation
                // Y the clip reads "X(3) \nY #QuranTranslation".
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(ayaTranslation.ayaText + "("
                        + ayaTranslation.ayaid + ") \n"
                        + ayaTranslation.ayaTransaltion + " #QuranTranslation");

                Toast.makeText(QuranSuraActivity.this,
                        getString(R.string.copy) + " " + ayaTranslation.ayaid,
                        Toast.LENGTH_SHORT).show();
                popup.dismiss();

            }

        };
        ImageView copy = (ImageView) layout.findViewById(R.id.copy);
        copy.setOnClickListener(copyListener);

    }

    /**
     * Shows the next-sura bar only when the last row is the final adapter item, its bottom edge
     * lies inside the list, and the sura is not 114, which has no successor; any other scroll
     * hides it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (ayatList.getLastVisiblePosition() == ayatList.getAdapter()
                .getCount() - 1
                && ayatList.getChildAt(ayatList.getChildCount() - 1)
                .getBottom() <= ayatList.getHeight()
                && suraID != 114) {
            // This database lookup runs on the UI thread on every scroll callback that meets the
            // condition above.
            final QuranSora sora = new QuranDatabase(getApplicationContext()).getSoraInformation(
                    Quranhelpers.getStoredLanguage(QuranSuraActivity.this), suraID + 1);
            TextView nextText = (TextView) findViewById(R.id.next);
            // Stored names use "$$$" where an apostrophe is displayed, so it is swapped before
            // showing.
            nextText.setText((sora.soraNameOhterLanguage + " - " + sora.soraName).replace("$$$", "'"));
            findViewById(R.id.next).setVisibility(View.VISIBLE);

            findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Opens a fresh instance for the next sura at the top, passing the same extras
                    // init reads; finish keeps the current sura off the back stack, and no
                    // last-read position is saved on this path.
                    startActivity(new Intent(QuranSuraActivity.this,
                            QuranSuraActivity.class)
                            .putExtra("scroll_selection", 0)
                            .putExtra(
                                    "sura_name",
                                    (sora.soraNameOhterLanguage + " - " + sora.soraName).replace(
                                            "$$$", "'"))
                            .putExtra(
                                    "aya_count",
                                    " " + sora.ayacount + " " + getString(R.string.verses))
                            .putExtra("sura_id", sora.soraID));
                    finish();
                }

            });

        } else {
            findViewById(R.id.next).setVisibility(View.GONE);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Loads the translation rows off the UI thread; the result goes to onPostExecute on the UI
     * thread.
     */
    private class Ayat extends
            AsyncTask<Void, Void, List<QuranAyaTranslation>> {

        @Override
        protected List<QuranAyaTranslation> doInBackground(Void... v) {

            try {
                // English is the default whenever no preference is stored and the device language
                // matches none of the checks below.
                String language = "english.sqlite";

                if (QuranConfigPreferences.getLanguage(QuranSuraActivity.this) == null) {
                    // The checks are separate ifs, but a locale has one language code, so at most
                    // one assigns; "in" is the code older Java locales report for Indonesian.
                    if (Locale.getDefault().getLanguage().equals("de")) {
                        language = "german.sqlite";
                    }

                    if (Locale.getDefault().getLanguage().equals("fr")) {
                        language = "french.sqlite";
                    }

                    if (Locale.getDefault().getLanguage().equals("it")) {
                        language = "italian.sqlite";
                    }

                    if (Locale.getDefault().getLanguage().equals("ru")) {
                        language = "russian.sqlite";
                    }

                    if (Locale.getDefault().getLanguage().equals("es")) {
                        language = "spanish.sqlite";
                    }

                    if (Locale.getDefault().getLanguage().equals("in")) {
                        language = "indonsian.sqlite";
                    }
                    if (Locale.getDefault().getLanguage().equals("tr")) {
                        language = "turkish.sqlite";
                    }
                    if (Locale.getDefault().getLanguage().equals("en")) {
                        language = "english.sqlite";
                    }

                    if (Locale.getDefault().getLanguage().equals("so")) {
                        language = "somali.sqlite";
                    }
                } else {
                    // A stored preference always wins over the device locale.
                    language = QuranConfigPreferences
                            .getLanguage(QuranSuraActivity.this);
                }
                return new QuranDatabase(getApplicationContext()).getSoraTranslation(language, suraID);
            } catch (Exception e) {
                return new QuranDatabase(getApplicationContext()).getSoraTranslation("english.sqlite",
                        suraID);
            }

        }

        @Override
        protected void onPostExecute(List<QuranAyaTranslation> ayat) {
            // Rows are appended, so a reload depends on the adapter having been cleared first, as
            // the language listener does.
            adapter.addAll(ayat);
            adapter.notifyDataSetChanged();
            // Restoring the position before attaching the scroll listener means onScroll first
            // runs on a populated list.
            ayatList.setSelection(scrollSelection);
            ayatList.setOnScrollListener(QuranSuraActivity.this);
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            QuranSuraActivity.this.finish();

        }

    }

    /**
     * Maps the chosen item's visible title to a database file name, so titles in the popup menu
     * resource must match these strings exactly.
     */
    class LanguageMenuListener implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getTitle().toString().equals("English")) {
                QuranConfigPreferences
                        .setLanguage(QuranSuraActivity.this, "english.sqlite");

            } else if (item.getTitle().toString().equals("Espa\u00f1ol")) {
                QuranConfigPreferences
                        .setLanguage(QuranSuraActivity.this, "spanish.sqlite");

            } else if (item.getTitle().toString().equals("Fran\u00e7ais")) {
                QuranConfigPreferences
                        .setLanguage(QuranSuraActivity.this, "french.sqlite");

            } else if (item.getTitle().toString().equals("Italiano")) {
                QuranConfigPreferences
                        .setLanguage(QuranSuraActivity.this, "italian.sqlite");

            } else if (item.getTitle().toString().equals("Deutsch")) {
                QuranConfigPreferences
                        .setLanguage(QuranSuraActivity.this, "german.sqlite");

            } else if (item.getTitle().toString().equals("T\u00fcrk\u00e7e")) {
                QuranConfigPreferences
                        .setLanguage(QuranSuraActivity.this, "turkish.sqlite");

            } else if (item.getTitle().toString().equals("Bahasa Indonesia - Melayu")) {
                QuranConfigPreferences.setLanguage(QuranSuraActivity.this,
                        "indonsian.sqlite");

            } else if (item.getTitle().toString().equals("P\u0443\u0441\u0441\u043a\u0438\u0439")) {
                QuranConfigPreferences
                        .setLanguage(QuranSuraActivity.this, "russian.sqlite");

            } else if (item.getTitle().toString().equals("Somali")) {
                QuranConfigPreferences
                        .setLanguage(QuranSuraActivity.this, "somali.sqlite");

            }

            // Detach the scroll handler while the list is cleared and reloaded. With an empty
            // adapter, onScroll would take getChildAt(-1), which returns null. onPostExecute
            // attaches it again; a menu closed without a choice leaves it attached.
            ayatList.setOnScrollListener(null);
            adapter.clear();
            System.gc();
            // A language change always leaves read mode off.
            READ_MOOD = false;
            new Ayat().execute();
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity; the list view is still reachable, so the
        // position is saved afterwards.
        super.onBackPressed();
        QuranConfigPreferences.setLastRead(this, new QuranVerse(
                ayatList.getFirstVisiblePosition(), suraID));

    }

    /**
     * Each long press builds a new popup from quran_popup_verse and wires it through initPopup for
     * the pressed row.
     */
    class VerseLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
            PopupWindow popup = new PopupWindow(QuranSuraActivity.this);
            LayoutInflater inflate = getLayoutInflater();
            final View layout = inflate.inflate(R.layout.quran_popup_verse, null);
            popup.setContentView(layout);
            popup.setHeight(LayoutParams.WRAP_CONTENT);

            popup.setWidth(LayoutParams.WRAP_CONTENT);

            popup.setOutsideTouchable(true);
            // Focusable plus outside-touchable lets a tap outside or the back key close the popup.
            popup.setFocusable(true);

            initPopup(layout, popup, i);
            // The negative y offset of one row height lays the popup over the pressed row instead
            // of below it.
            popup.showAsDropDown(view, 0, -view.getHeight());
            return true;
        }
    }
}
