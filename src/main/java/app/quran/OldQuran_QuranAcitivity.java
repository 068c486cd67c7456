/*
 * Screen with four header tabs sharing one ListView: suras, juzs, rabbanas and bookmarked verses.
 * onCreate must run QuranCommonResources.khoitao before mapViews, which builds all four adapters
 * from the lists khoitao loads. A tab click shows its own vien view, hides the other three, swaps
 * the adapter and replaces the item click listener. An item click needs network and waits for
 * MyAdmobController to call back. It then loads a sura's verses from DbQuranTongthe and opens
 * SuraListVerses for a result. curTab records the open tab, so returning from that screen rebuilds
 * the bookmark list when its tab is showing.
 */
package app.quran;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.lorrilor.GlobalResources;
import app.lorrilor.MyGlobal;
import app.utils.MyEffect;
import app.utils.ToastUtils;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.Idelegate;
import com.daltalor.mylibrary.MyAdmobController;

import java.util.ArrayList;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class OldQuran_QuranAcitivity extends AppCompatActivity {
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
        setContentView(R.layout.quran);
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("Quran");
        // Has to come before mapViews, which reads QuranCommonResources.suras, juzs, rabbanas and
        // versesBookmarked.
        QuranCommonResources.khoitao(getApplicationContext());
        mapViews();
        MyAdmobController.HienThiQCBanner(this);

        if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
            lastNetworkAvailable = true;
        }

        handler.post(rNetwork);

    }

    @Override
    public void onBackPressed() {
        // Drops every pending callback and message on this handler, rNetwork included, before
        // leaving.
        handler.removeCallbacksAndMessages(null);
        doAction_OnBackPressed();
    }

    private void doAction_OnBackPressed() {
        // Calls the superclass back handling, which by default finishes the activity.
        super.onBackPressed();
    }

    //----view variables---
    View vienSuras, vienJuz, vienRabbana, vienBookmark;
    ListView lvRoot;
    View tabSuras, tabJuz, tabRabbana, tabBookmark;

    /**
     * All four adapters are built here once. Only the bookmark adapter is rebuilt later, each time
     * openListBookmarks runs.
     */
    void mapViews() {
        vienSuras = findViewById(R.id.header_vien_suras);
        vienJuz = findViewById(R.id.header_vien_juz);
        vienRabbana = findViewById(R.id.header_vien_rabbana);
        vienBookmark = findViewById(R.id.header_vien_bookmark);

        lvRoot = (ListView) findViewById(R.id.common_lv);
        adapSurasTongthe = new AdapterLvSuras(getApplicationContext(), 0, QuranCommonResources.suras);
        adapJuzsTongthe = new OldQuran_AdapterLvJuzs(getApplicationContext(), 0, QuranCommonResources.juzs);
        adapRabsTongthe = new AdapterLvRabbanas(getApplicationContext(), 0, QuranCommonResources.rabbanas);
        adapVerseBm = new AdapterLvVerseBookmark(getApplicationContext(), 0, QuranCommonResources.versesBookmarked);
        tabSuras = findViewById(R.id.header_suras);
        tabJuz = findViewById(R.id.header_juz);
        tabRabbana = findViewById(R.id.header_rabbana);
        tabBookmark = findViewById(R.id.header_bookmark);

        // Each tab listener follows the same pattern: it shows its own vien view, hides the other
        // three, then calls the matching open method.
        tabSuras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                vienSuras.setVisibility(View.VISIBLE);
                vienJuz.setVisibility(View.GONE);
                vienRabbana.setVisibility(View.GONE);
                vienBookmark.setVisibility(View.GONE);

                openListSuras();
            }
        });
        tabJuz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                vienJuz.setVisibility(View.VISIBLE);
                vienSuras.setVisibility(View.GONE);
                vienRabbana.setVisibility(View.GONE);
                vienBookmark.setVisibility(View.GONE);

                openListJuzs();
            }
        });
        tabRabbana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                vienRabbana.setVisibility(View.VISIBLE);
                vienSuras.setVisibility(View.GONE);
                vienJuz.setVisibility(View.GONE);
                vienBookmark.setVisibility(View.GONE);

                openListRabbanas();
            }
        });
        tabBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                vienBookmark.setVisibility(View.VISIBLE);
                vienSuras.setVisibility(View.GONE);
                vienJuz.setVisibility(View.GONE);
                vienRabbana.setVisibility(View.GONE);
                openListBookmarks();
            }
        });


        // The suras list is shown first with the same click handling openListSuras installs, but
        // without calling it. So curTab keeps its initial 0 and no tab analytics event is sent for
        // this first view.
        lvRoot.setAdapter(adapSurasTongthe);
        adapSurasTongthe.notifyDataSetChanged();
        lvRoot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                // Without network a click only shows a toast; no ad is shown and nothing opens.
                if (!CheckInternet.isNetworkAvailable(OldQuran_QuranAcitivity.this.getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, OldQuran_QuranAcitivity.this.getApplicationContext());
                    return;
                }
                // Navigation sits inside the callback, so it happens only after MyAdmobController
                // calls back. pos is final so the anonymous class can capture it.
                MyAdmobController.showAdsFullBeforeDoAction(OldQuran_QuranAcitivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object obj, int returnCode) {
                        ArrayList<SuraVerseModel> verses = new DbQuranTongthe(OldQuran_QuranAcitivity.this.getApplicationContext()).getListVersesOfSura(pos + 1);
                        Intent intent = new Intent(OldQuran_QuranAcitivity.this.getApplicationContext(), SuraListVerses.class);
                        // The list goes into the intent as a Serializable ArrayList, so every
                        // SuraVerseModel in it must serialize.
                        intent.putExtra("list", verses);
                        // Started for a result so onActivityResult can refresh the bookmark tab on
                        // return.
                        OldQuran_QuranAcitivity.this.startActivityForResult(intent, REQUEST_tosuralistverses);
                    }
                });
            }
        });

        findViewById(R.id.toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                // Unlike list clicks, the search button opens QuranSearchActivity after the ad
                // with no network check.
                MyAdmobController.showAdsFullBeforeDoAction(OldQuran_QuranAcitivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object obj, int returnCode) {
                        Intent it = new Intent(OldQuran_QuranAcitivity.this.getApplicationContext(), QuranSearchActivity.class);
                        OldQuran_QuranAcitivity.this.startActivity(it);

                    }
                });
            }
        });
    }


    /**
     * Request code shared by every path that opens SuraListVerses.
     */
    int REQUEST_tosuralistverses = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code and data are ignored. Any return from SuraListVerses rebuilds the bookmark
        // adapter, but only while that tab is open.
        if (requestCode == REQUEST_tosuralistverses) {
            if (curTab == 3) {
                openListBookmarks();
            }
        }
    }

    /**
     * 0 suras, 1 juz, 2 rabbanas, 3 bookmarks; only the value 3 is read, in onActivityResult.
     */
    int curTab = 0;

    void openListBookmarks() {
        AppController.sendAnalyticTrongTrang("Quran - Xem Bookmark");
        curTab = 3;
        // Unlike the other tabs, which reuse their adapter and call notifyDataSetChanged, this one
        // builds a new adapter on every call.
        adapVerseBm = new AdapterLvVerseBookmark(getApplicationContext(), 0, QuranCommonResources.versesBookmarked);
        lvRoot.setAdapter(adapVerseBm);
        lvRoot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                if (!CheckInternet.isNetworkAvailable(OldQuran_QuranAcitivity.this.getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, OldQuran_QuranAcitivity.this.getApplicationContext());
                    return;
                }
                MyAdmobController.showAdsFullBeforeDoAction(OldQuran_QuranAcitivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object obj, int returnCode) {
                        DbQuranTongthe db = new DbQuranTongthe(OldQuran_QuranAcitivity.this.getApplicationContext());
                        // The row position indexes versesBookmarked directly, so the list must
                        // still match the adapter's rows at click time. The bookmark's sura picks
                        // the verses, and its aya index goes in the ayaindex extra.
                        SuraVerseModel m = QuranCommonResources.versesBookmarked.get(pos);
                        ArrayList<SuraVerseModel> verses = db.getListVersesOfSura(m.indexSura);
                        Intent intent = new Intent(OldQuran_QuranAcitivity.this.getApplicationContext(), SuraListVerses.class);
                        intent.putExtra("list", verses);
                        intent.putExtra("ayaindex", m.indexAya);
                        OldQuran_QuranAcitivity.this.startActivityForResult(intent, REQUEST_tosuralistverses);
                    }
                });
            }
        });
    }

    void openListRabbanas() {
        AppController.sendAnalyticTrongTrang("Quran - Xem Rabbana");
        curTab = 2;
        lvRoot.setAdapter(adapRabsTongthe);
        adapRabsTongthe.notifyDataSetChanged();
        lvRoot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                if (!CheckInternet.isNetworkAvailable(OldQuran_QuranAcitivity.this.getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, OldQuran_QuranAcitivity.this.getApplicationContext());
                    return;
                }
                MyAdmobController.showAdsFullBeforeDoAction(OldQuran_QuranAcitivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object obj, int returnCode) {
                        DbQuranTongthe db = new DbQuranTongthe(OldQuran_QuranAcitivity.this.getApplicationContext());
                        // Same lookup as for bookmarks, but against QuranCommonResources.rabbanas.
                        SuraVerseModel m = QuranCommonResources.rabbanas.get(pos);
                        ArrayList<SuraVerseModel> verses = db.getListVersesOfSura(m.indexSura);
                        Intent intent = new Intent(OldQuran_QuranAcitivity.this.getApplicationContext(), SuraListVerses.class);
                        intent.putExtra("list", verses);
                        intent.putExtra("ayaindex", m.indexAya);
                        OldQuran_QuranAcitivity.this.startActivityForResult(intent, REQUEST_tosuralistverses);
                    }
                });
            }
        });
    }


    void openListSuras() {
        AppController.sendAnalyticTrongTrang("Quran - Xem Suras");
        curTab = 0;
        lvRoot.setAdapter(adapSurasTongthe);
        adapSurasTongthe.notifyDataSetChanged();
        lvRoot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                if (!CheckInternet.isNetworkAvailable(OldQuran_QuranAcitivity.this.getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, OldQuran_QuranAcitivity.this.getApplicationContext());
                    return;
                }
                MyAdmobController.showAdsFullBeforeDoAction(OldQuran_QuranAcitivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object obj, int returnCode) {
                        // Same sura numbering as the first click listener: position plus one, with
                        // no ayaindex extra.
                        ArrayList<SuraVerseModel> verses = new DbQuranTongthe(OldQuran_QuranAcitivity.this.getApplicationContext()).getListVersesOfSura(pos + 1);
                        Intent intent = new Intent(OldQuran_QuranAcitivity.this.getApplicationContext(), SuraListVerses.class);
                        intent.putExtra("list", verses);
                        OldQuran_QuranAcitivity.this.startActivityForResult(intent, REQUEST_tosuralistverses);
                    }
                });
            }
        });
    }

    void openListJuzs() {
        AppController.sendAnalyticTrongTrang("Quran - Xem Juz");
        curTab = 1;
        lvRoot.setAdapter(adapJuzsTongthe);
        adapJuzsTongthe.notifyDataSetChanged();
        lvRoot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                if (!CheckInternet.isNetworkAvailable(OldQuran_QuranAcitivity.this.getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, OldQuran_QuranAcitivity.this.getApplicationContext());
                    return;
                }
                MyAdmobController.showAdsFullBeforeDoAction(OldQuran_QuranAcitivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object obj, int returnCode) {
                        DbQuranTongthe db = new DbQuranTongthe(OldQuran_QuranAcitivity.this.getApplicationContext());
                        // A juz opens the whole sura in which it starts, with indexStartAya passed
                        // as ayaindex.
                        JuzModel m = QuranCommonResources.juzs.get(pos);
                        ArrayList<SuraVerseModel> verses = db.getListVersesOfSura(m.indexSura);
                        Intent intent = new Intent(OldQuran_QuranAcitivity.this.getApplicationContext(), SuraListVerses.class);
                        intent.putExtra("list", verses);
                        intent.putExtra("ayaindex", m.indexStartAya);
                        OldQuran_QuranAcitivity.this.startActivityForResult(intent, REQUEST_tosuralistverses);
                    }
                });
            }
        });
    }

    /**
     * Built in mapViews; adapVerseBm is replaced on every openListBookmarks call.
     */
    AdapterLvSuras adapSurasTongthe;
    OldQuran_AdapterLvJuzs adapJuzsTongthe;
    AdapterLvRabbanas adapRabsTongthe;
    AdapterLvVerseBookmark adapVerseBm;


}
