/*
 * Runs a verse search when the search button is tapped and lists the hits in a ListView. The
 * results list is shared by the adapter and both listeners: the button empties and refills it and
 * then notifies the adapter, and a tap on a row reads the same list by its position.
 */
package app.quran;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import app.lorrilor.MyGlobal;
import app.utils.MyEffect;

import com.daltalor.mylibrary.MyAdmobController;

import java.util.ArrayList;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

/**
 * Searches the verses with DbQuranTongthe.searchVerses: words in Arabic letters are looked up in
 * the Arabic text, any others in the transliteration. A tap opens the verse in SuraListVerses.
 */
public class QuranSearchActivity extends AppCompatActivity {
    /**
     * The adapter's backing list; it is changed in place and never replaced, so the adapter always
     * sees the current hits.
     */
    ArrayList<SuraVerseModel> results = new ArrayList<>();
    AdapterLvRabbanas adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.quran_search);
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("Quran - Search");

        final EditText edKeywords = (EditText) findViewById(R.id.search_text);
        ListView lv = (ListView) findViewById(R.id.common_lv);
        adapter = new AdapterLvRabbanas(getApplicationContext(), 0, results);
        lv.setAdapter(adapter);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                String keywords = edKeywords.getText().toString().trim();
                // Blank input leaves the previous results on screen.
                if (keywords.isEmpty()) return;
                // A single character in the Arabic block U+0600-U+06FF makes this false and sends
                // the search to the Arabic text; Latin-only input makes it true.
                boolean isDichPhienam = !keywords.matches(".*[\\u0600-\\u06FF].*");
                results.clear();
                results.addAll(new DbQuranTongthe(getApplicationContext()).searchVerses(isDichPhienam, keywords));
                adapter.notifyDataSetChanged();
                // The empty-result view shows only when the search found nothing.
                findViewById(R.id.search_empty).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                SuraVerseModel m = results.get(pos);
                Intent intent = new Intent(getApplicationContext(), SuraListVerses.class);
                // The whole sura's verses go into the intent along with the tapped verse's index,
                // so the opened screen has the full sura to show.
                intent.putExtra("list", new DbQuranTongthe(getApplicationContext()).getListVersesOfSura(m.indexSura));
                intent.putExtra("ayaindex", m.indexAya);
                startActivity(intent);
            }
        });
        MyAdmobController.HienThiQCBanner(this);
    }
}
