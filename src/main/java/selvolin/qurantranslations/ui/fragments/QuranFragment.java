/*
 * Lists the suras for the current language with joza header rows between them, and opens a tapped
 * sura in the sura screen. SoraListLoader builds the list in the background and swaps it into the
 * adapter on the main thread. The first load uses the stored language when the view is created. A
 * local broadcast with action CHANGE_LANGUAGE and a LANGUAGE extra reloads the list in that
 * language. It is only received while the fragment is resumed, because the receiver is registered
 * in onResume and removed in onPause.
 */
package selvolin.qurantranslations.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.adapter.QuranSoraAdapter;
import selvolin.qurantranslations.database.QuranDatabase;
import selvolin.qurantranslations.types.QuranSora;
import selvolin.qurantranslations.ui.activity.QuranSuraActivity;
import selvolin.qurantranslations.utilities.Quranhelpers;

import java.util.ArrayList;
import java.util.List;

public class QuranFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Senders of the local language-change broadcast must use this action and extra key for the
     * receiver to reload the list.
     */
    public static final String CHANGE_LANGUAGE = "change_language";
    public static final String LANGUAGE = "language";
    private ListView quranList;
    private QuranSoraAdapter soraAdapter;
    /**
     * One receiver instance lives as long as the fragment, so the same object that is registered
     * is later unregistered.
     */
    private BroadcastReceiver changeLanguage = new LanguageChangeReceiver();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quran_fragment_quran, container, false);
        init(view);
        return view;
    }

    /**
     * This function to init variables and object
     */
    private void init(View view) {
        soraAdapter = new QuranSoraAdapter(getContext());
        quranList = (ListView) view.findViewById(R.id.listView);
        // The progress bar serves as the empty view, so it shows while the adapter has no rows,
        // such as before the first load completes.
        quranList.setEmptyView(view.findViewById(R.id.progressBar3));
        quranList.setAdapter(soraAdapter);
        quranList.setOnItemClickListener(this);
        new SoraListLoader(Quranhelpers.getStoredLanguage(getContext())).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(changeLanguage, new IntentFilter(CHANGE_LANGUAGE));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(changeLanguage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuranSora sora = soraAdapter.getItem(position);
        // Rows with soraID -1 do nothing on tap; this is how entries that are not suras are
        // skipped.
        if (sora.soraID != -1) {
            Intent intent = new Intent(getContext(), QuranSuraActivity.class);
            // Only soraNameOhterLanguage has $$$ turned into an apostrophe, because replace is
            // applied to it before the concatenation.
            intent.putExtra("sura_name", sora.soraName + " - " + sora.soraNameOhterLanguage.replace("$$$", "'"));
            intent.putExtra("aya_count", sora.ayacount + " " + getString(R.string.verses));
            intent.putExtra("sura_id", sora.soraID);
            startActivity(intent);
        }
    }

    //inner classes

    /**
     * Loads the sora list for a language, inserting a joza header row where the joza changes.
     */
    class SoraListLoader extends AsyncTask<Void, Void, List<QuranSora>> {
        private String language;

        public SoraListLoader(String language) {
            this.language = language;
        }

        @Override
        protected List<QuranSora> doInBackground(Void... params) {
            List<QuranSora> soras = new QuranDatabase(getContext()).getAllSorainfo(language);
            List<QuranSora> show = new ArrayList<>();
            // commonJoza holds the joza of the last header added; starting at 0 means the first
            // sora always gets a header.
            int commonJoza = 0;
            for (QuranSora so : soras) {
                if (commonJoza != so.joza) {
                    // When the joza jumps by exactly two, the sora is added, then a header for the
                    // skipped joza, then the new joza's header, then the sora again. For example,
                    // commonJoza 1 and so.joza 3 give the rows so, header 2, header 3, so. A jump
                    // larger than two gets only the new joza's header.
                    if (so.joza - commonJoza == 2) {
                        show.add(so);
                        show.add(new QuranSora(++commonJoza, -1));
                    }
                    commonJoza = so.joza;
                    show.add(new QuranSora(commonJoza, -1));

                }
                show.add(so);
            }
            return show;
        }

        @Override
        protected void onPostExecute(List<QuranSora> quranSoraList) {
            // Clearing first makes each finished load replace the previous list instead of being
            // appended to it.
            soraAdapter.clear();
            soraAdapter.addAll(quranSoraList);
            soraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the sora list when the language changes.
     */
    class LanguageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Loads with the language carried in the broadcast rather than the stored one; if the
            // LANGUAGE extra is missing, getStringExtra gives null and that is what the loader
            // receives.
            new SoraListLoader(intent.getStringExtra(LANGUAGE)).execute();
        }
    }

}
