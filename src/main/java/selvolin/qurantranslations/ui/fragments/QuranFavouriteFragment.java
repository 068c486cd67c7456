/*
 * Shows the user's saved favourite verses in a list and keeps it in step with the database. Each
 * load runs the favourites task on the thread pool: it reads all favourites for the stored
 * language in the background, then clears and refills the adapter on the main thread. A tap opens
 * the verse's sura scrolled to that verse, and a long press asks for confirmation before deleting
 * the favourite and reloading. Loads start from init, from onResume and after a delete, so on
 * first display two loads run and the list shows whichever finishes last.
 */
package selvolin.qurantranslations.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.adapter.QuranFavouriteAdapter;
import selvolin.qurantranslations.database.QuranDatabase;
import selvolin.qurantranslations.types.QuranVerse;
import selvolin.qurantranslations.ui.activity.QuranSuraActivity;
import selvolin.qurantranslations.utilities.Quranhelpers;

import java.util.List;

public class QuranFavouriteFragment extends Fragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    private ListView favourite;
    private QuranFavouriteAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quran_fragment_favourite, container, false);
        init(view);
        return view;
    }

    /**
     * this function to init views or objects
     */
    private void init(View view) {
        adapter = new QuranFavouriteAdapter(getContext());
        favourite = (ListView) view.findViewById(R.id.listView);
        // The ListView shows this text view instead of the list whenever the adapter has no rows,
        // including before the first load finishes.
        favourite.setEmptyView(view.findViewById(R.id.textView13));
        favourite.setAdapter(adapter);
        favourite.setOnItemLongClickListener(this);
        favourite.setOnItemClickListener(this);
        new favourites().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list reflects the database each time the fragment comes
        // back; because these loads use the thread pool, they can overlap with one another.
        new favourites().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // verse is final so the dialog's positive button can still read its favouriteID after this
        // method has returned.
        final QuranVerse verse = adapter.getItem(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.confirm));
        builder.setMessage(getString(R.string.alert_delete));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes by favouriteID rather than list position, then reloads so the list
                // matches the database again.
                new QuranDatabase(getContext()).delFavourite(verse.favouriteID);
                new favourites().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                dialog.dismiss();

            }
        });
        builder.setNegativeButton(getString(R.string.no), new DismissOnClickListener());
        builder.create().show();
        // Returning true consumes the long press, so no item click follows it and the sura screen
        // does not open behind the dialog.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuranVerse verse = adapter.getItem(position);
        // scroll_selection is one less than versID, so verse 5 is passed as 4; the name puts the
        // other-language name first with every $$$ turned into an apostrophe, and aya_count needs
        // a database lookup of the sura by suraID, done here on the main thread.
        startActivity(new Intent(getContext(), QuranSuraActivity.class)
                .putExtra("scroll_selection", verse.versID - 1)
                .putExtra("sura_name", (verse.suraNameOtherLanguage + " - " + verse.suraName).replace("$$$", "'"))
                .putExtra("aya_count", " " + new QuranDatabase(getContext()).getSoraInformation(Quranhelpers.getStoredLanguage(getContext()), verse.suraID).ayacount + " " + getString(R.string.verses))
                .putExtra("sura_id", verse.suraID));
    }

    private class favourites extends AsyncTask<Void, Void, List<QuranVerse>> {
        @Override
        protected List<QuranVerse> doInBackground(Void... params) {

            return new QuranDatabase(getContext()).getAllFavourite(Quranhelpers.getStoredLanguage(getContext()));
        }

        @Override
        protected void onPostExecute(List<QuranVerse> quranVerseList) {
            super.onPostExecute(quranVerseList);
            // Clearing first makes each load replace the list rather than append to it.
            adapter.clear();
            adapter.addAll(quranVerseList);
            adapter.notifyDataSetChanged();
        }
    }

    //InnerClasses
    class DismissOnClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
