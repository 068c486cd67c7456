/*
 * Main reading screen: two swipeable tabs (reader and favourites), a navigation drawer that
 * switches the translation language, and a toolbar menu for search, last-read and jump. A language
 * switch stores the new database file name in QuranConfigPreferences, then sends a local
 * "change_language" broadcast carrying a short language code. Startup applies the language that
 * QuranSplashActivity chose through its static LANG_INIT. Search queries are handed to
 * QuranSearchActivity, and last-read opens QuranSuraActivity at the stored verse.
 */
package selvolin.qurantranslations.ui.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.database.QuranConfigPreferences;
import selvolin.qurantranslations.database.QuranDatabase;
import selvolin.qurantranslations.types.QuranSora;
import selvolin.qurantranslations.types.QuranVerse;
import selvolin.qurantranslations.ui.fragments.QuranFavouriteFragment;
import selvolin.qurantranslations.ui.fragments.QuranFragment;
import selvolin.qurantranslations.ui.popup.QuranJumpToPopup;
import selvolin.qurantranslations.utilities.Quranhelpers;

import com.daltalor.mylibrary.MyBaseActivityWithAds;

public class QuranActivity extends MyBaseActivityWithAds
        implements NavigationView.OnNavigationItemSelectedListener {

    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the inherited isShowAds flag before the layout is set.
        isShowAds=false;
        setContentView(R.layout.quran_activity_quran);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The adapter must be set on the ViewPager before setupWithViewPager, so the TabLayout can
        // build one tab per page from getPageTitle.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer indicator match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list shows the drawer icons in their own colours instead of a shared tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // LANG_INIT value 1 forces the Indonesian database and 2 forces English; any other value
        // keeps the stored language. The preference is written before the broadcast, so receivers
        // that read it see the new file. No broadcast is sent when the stored file already
        // matches.
        if (QuranSplashActivity.LANG_INIT == 1) {
            if (!QuranConfigPreferences.getLanguage(getApplicationContext()).equals("indonsian.sqlite")) {
                Intent intent = new Intent("change_language");
                intent.putExtra("language", "ind");
                QuranConfigPreferences.setLanguage(QuranActivity.this, "indonsian.sqlite");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } else if (QuranSplashActivity.LANG_INIT == 2) {

            if (!QuranConfigPreferences.getLanguage(getApplicationContext()).equals("english.sqlite")) {
                Intent intent = new Intent("change_language");
                intent.putExtra("language", "english");
                QuranConfigPreferences.setLanguage(QuranActivity.this, "english.sqlite");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // While isSearchOpened is true, back presses are swallowed. Otherwise an open drawer
        // closes first, and only a closed drawer lets the default back handling run.
        if (!isSearchOpened) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quran, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the SearchView to this activity's searchable configuration from the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchQueryListener());
        return true;
    }

    private boolean isSearchOpened = false;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.search: {

                // Returning false leaves the search item to its default action-view handling.
                return false;
            }
            case R.id.last_page: {
                // Opens the sura of the last read verse. The sura name extra joins the
                // other-language and main names with " - " and turns each "$$$" into an
                // apostrophe. aya_count is, for example, " 7 " followed by the verses string for a
                // seven-verse sura.
                QuranVerse verse = QuranConfigPreferences.getLastRead(QuranActivity.this);
                QuranDatabase database = new QuranDatabase(getApplicationContext());
                QuranSora sora = database.getSoraInformation(Quranhelpers.getStoredLanguage(QuranActivity.this), verse.suraID);
                Intent intent = new Intent(this, QuranSuraActivity.class);
                intent.putExtra("scroll_selection", verse.versID)
                        .putExtra("sura_name", (sora.soraNameOhterLanguage +
                                " - "+ sora.soraName).replace("$$$", "'"))
                        .putExtra("aya_count", " " + sora.ayacount + " " + getString(R.string.verses))
                        .putExtra("sura_id", verse.suraID);
                startActivity(intent);
                // After break, control still reaches super.onOptionsItemSelected below.
                break;
            }
            case R.id.jump:
                // With no break here, jump also falls through to the super call.
                new QuranJumpToPopup(QuranActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only submitting the query starts a search; text changes return false so the SearchView keeps
     * its default behaviour.
     */
    class SearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {

            doSearch(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }

    /**
     * Passes the raw query as the "searchText" extra; QuranSearchActivity reads that key.
     */
    private void doSearch(String text) {
        Intent intent = new Intent(QuranActivity.this, QuranSearchActivity.class);
        intent.putExtra("searchText", text);
        startActivity(intent);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // One "change_language" intent serves both menu items; any other item only closes the
        // drawer and sends nothing.
        Intent intent = new Intent("change_language");

        // Same pairs as at startup: "english" with english.sqlite, and "ind" with
        // indonsian.sqlite, preference written before the broadcast.
        if (id == R.id.lang1) {
            intent.putExtra("language", "english");
            QuranConfigPreferences.setLanguage(QuranActivity.this, "english.sqlite");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (id == R.id.lang7) {
            intent.putExtra("language", "ind");
            QuranConfigPreferences.setLanguage(QuranActivity.this, "indonsian.sqlite");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * FragmentPagerAdapter calls getItem only when the fragment for a position does not exist yet.
     * Position 0 is the reader, and any other position gives favourites.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new QuranFragment();
                default:
                    return new QuranFavouriteFragment();
            }
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.read);
                case 1:
                    return getString(R.string.favourite);
            }
            // Positions outside 0 and 1 get no title.
            return null;
        }
    }
}
