/*
 * Lists search results for the query passed in the "searchText" extra and opens the chosen verse
 * in QuranSuraActivity. The query runs on an AsyncTask against QuranDatabase using the stored
 * language. The results fill a QuranSearchAdapter on the main thread. While the adapter is empty,
 * a progress bar serves as the list's empty view; a search with no hits swaps in a no-results text
 * instead.
 */
package selvolin.qurantranslations.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.adapter.QuranSearchAdapter;
import selvolin.qurantranslations.database.QuranDatabase;
import selvolin.qurantranslations.types.QuranVerse;
import selvolin.qurantranslations.utilities.Quranhelpers;

import java.util.List;

public class QuranSearchActivity extends AppCompatActivity {
    private TextView search;
    private QuranSearchAdapter adapter;
    private ListView searchList;
    /**
     * A public static copy of the current query, overwritten each time init runs.
     */
    public static String serachText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quran_activity_search);
        init();
    }

    private void init() {
        search = (TextView) findViewById(R.id.textView9);
        serachText=getIntent().getStringExtra("searchText");
        search.setText(getString(R.string.search_results)+" : " + getIntent().getStringExtra("searchText"));
        adapter = new QuranSearchAdapter(QuranSearchActivity.this);
        searchList = (ListView) findViewById(R.id.listView3);
        // The spinner shows only while the adapter has no items, which lasts until results arrive.
        searchList.setEmptyView(findViewById(R.id.progressBar4));
        searchList.setAdapter(adapter);
        new searchItems(getIntent().getStringExtra("searchText")).execute();
        searchList.setOnItemClickListener(new SearchItemClickListener());
    }


    /**
     * doInBackground runs the database search off the main thread; onPostExecute then updates the
     * views and adapter on the main thread.
     */
    public class searchItems extends AsyncTask<Void, Void, List<QuranVerse>> {
        private String text;

        public searchItems(String text) {
            this.text = text;
        }

        @Override
        protected List<QuranVerse> doInBackground(Void... params) {

            QuranDatabase quranDatabase = new QuranDatabase(QuranSearchActivity.this.getApplicationContext());
            return quranDatabase.getSearchVers(text, Quranhelpers.getStoredLanguage(QuranSearchActivity.this));
        }

        @Override
        protected void onPostExecute(List<QuranVerse> quranVerses) {
            super.onPostExecute(quranVerses);
            // With no hits, the spinner and list are hidden and textView10 becomes the visible
            // empty view.
            if (quranVerses.size() == 0) {
                findViewById(R.id.progressBar4).setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                searchList.setEmptyView(findViewById(R.id.textView10));
                QuranSearchActivity.this.findViewById(R.id.textView10).setVisibility(View.VISIBLE);
            }
            // Clear before addAll, so the list holds only this search's results.
            adapter.clear();
            adapter.addAll(quranVerses);
            adapter.notifyDataSetChanged();
        }
    }


    class SearchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            QuranVerse verse = adapter.getItem(position);
            // Passes the verse number minus one, so verse 5 gives scroll_selection 4. The verse
            // count comes from a fresh QuranDatabase lookup made on the main thread at click time.
            Intent intent = new Intent(QuranSearchActivity.this, QuranSuraActivity.class).putExtra("scroll_selection", verse.versID - 1)
                    .putExtra("sura_name", (verse.suraNameOtherLanguage + " - " + verse.suraName).replace("$$$", "'"))
                    .putExtra("aya_count", " " + new QuranDatabase(QuranSearchActivity.this.getApplicationContext()).getSoraInformation(Quranhelpers.getStoredLanguage(QuranSearchActivity.this), verse.suraID).ayacount + " " + getString(R.string.verses))
                    .putExtra("sura_id", verse.suraID);
            startActivity(intent);
        }
    }
}
