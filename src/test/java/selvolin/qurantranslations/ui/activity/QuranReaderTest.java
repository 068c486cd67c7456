/*
 * Robolectric tests start the Quran reader from the splash screen the way the app's tile does,
 * then drive the sura list, verse screen, menus, favourites, search and jump flows. openFromTile
 * walks through the splash, the copy screen, the copy service run by hand and QuranActivity. It
 * stores the QuranActivity controller in reader, which fragment and soraList need, so tests call
 * it first. Lists fill in later, so waitFor idles the main looper and polls a condition until it
 * holds. Started activities are read as intents from shadows and then built from those intents.
 */
package selvolin.qurantranslations.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.database.QuranConfigPreferences;
import selvolin.qurantranslations.service.QuranDatabaseCopyService;
import selvolin.qurantranslations.types.QuranSora;
import selvolin.qurantranslations.types.QuranVerse;
import selvolin.qurantranslations.ui.fragments.QuranFavouriteFragment;
import selvolin.qurantranslations.ui.fragments.QuranFragment;

/** The Quran reader's jobs, each started as MainActivity's Quran tile starts it (QuranSplashActivity + "language"). */
@RunWith(RobolectricTestRunner.class)
public class QuranReaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openFromTile; fragment and soraList reach the QuranActivity through it, and the
     * favourites test pauses and resumes it.
     */
    private ActivityController<QuranActivity> reader;

    @Before
    public void grantStorage() {
        // Each test runs with the storage permission already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // READ_MOOD is static, so it is reset before each test; false is the state in which the
        // first read-menu click hides translations.
        QuranSuraActivity.READ_MOOD = false;
    }

    interface Check { boolean ok(); }

    /**
     * Up to 1500 rounds: each round idles the main looper so posted work runs, checks the
     * condition, then sleeps 10 ms. That gives about 15 seconds before the timed out
     * AssertionError.
     */
    private static void waitFor(Check c) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.ok()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Starts the splash screen with the tile's language extra and returns the first activity
     * intent it starts: QuranDataActivity before the database is copied and QuranActivity after.
     */
    private Intent splash(int language) throws InterruptedException {
        Intent tile = new Intent(app, QuranSplashActivity.class).putExtra("language", language);
        final QuranSplashActivity s = Robolectric.buildActivity(QuranSplashActivity.class, tile).setup().get();
        // A one-slot array lets the lambda store the intent it found.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(s).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The tile's start on a fresh install: splash, copy screen and service, then the reader. */
    private QuranActivity openFromTile(int language) throws InterruptedException {
        Intent next = splash(language);
        assertEquals(QuranDataActivity.class.getName(), next.getComponent().getClassName());
        final QuranDataActivity data = Robolectric.buildActivity(QuranDataActivity.class, next).setup().get();
        // The copy screen is expected to have started QuranDatabaseCopyService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(QuranDatabaseCopyService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is created and
        // started by hand with flags 0 and start id 1.
        Robolectric.buildService(QuranDatabaseCopyService.class, service).create().startCommand(0, 1);
        final Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(data).getNextStartedActivity()) != null);
        assertEquals(QuranActivity.class.getName(), main[0].getComponent().getClassName());
        // The controller is kept in reader for the helpers below, and the method returns only
        // after the sora list has rows.
        reader = Robolectric.buildActivity(QuranActivity.class, main[0]).setup();
        final ListView list = soraList();
        waitFor(() -> list.getAdapter().getCount() > 0);
        return reader.get();
    }

    /**
     * Returns the first attached fragment of the given type, failing with its class name if there
     * is none.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : reader.get().getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getName());
    }

    private ListView soraList() {
        return (ListView) fragment(QuranFragment.class).getView().findViewById(R.id.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter with no convertView, so positions that are off screen
     * can be checked too.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Clicks a list item and returns the activity intent that followed, read from the
     * application's shadow so it works for any activity's list.
     */
    private static Intent click(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the verse screen from the intent and waits until its verses are loaded.
     */
    private QuranSuraActivity openSura(Intent intent) throws InterruptedException {
        QuranSuraActivity sura = Robolectric.buildActivity(QuranSuraActivity.class, intent).setup().get();
        final ListView verses = (ListView) sura.findViewById(R.id.listView2);
        waitFor(() -> verses.getAdapter().getCount() > 0);
        return sura;
    }

    private static ListView verses(QuranSuraActivity sura) {
        return (ListView) sura.findViewById(R.id.listView2);
    }

    @Test
    public void tileShowsSuraListWithJuzHeadersAndLaterStartsGoStraightToIt() throws Exception {
        openFromTile(2);
        ListView list = soraList();
        // Row 0 is the header for part 1 and row 1 is the first sura, so the list mixes 30 part
        // headers, marked by soraID -1, with the suras.
        assertEquals("Part 1", text(row(list, 0), R.id.textView8));
        View fatiha = row(list, 1);
        assertEquals("1", text(fatiha, R.id.textView2));
        assertEquals("The Opener", text(fatiha, R.id.textView3));
        assertEquals("7 verses , Makkia", text(fatiha, R.id.textView4));
        int headers = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((QuranSora) list.getAdapter().getItem(i)).soraID == -1) headers++;
        assertEquals(30, headers);

        // Once the database is copied, the next start from the tile skips the copy screen.
        assertEquals(QuranActivity.class.getName(), splash(2).getComponent().getClassName());
    }

    /**
     * The folder where the copied database files live; tests create it or delete files inside it.
     */
    private File databases() {
        return new File(app.getApplicationInfo().dataDir, "databases/bluehomestudion_qurantranslator");
    }

    @Test
    public void anEmptyDatabaseFolderLeadsToTheCopyScreenWhichStillFinishesWhileAway() throws Exception {
        // A folder that exists but is empty is not taken as an installed database.
        databases().mkdirs();
        Intent next = splash(2);
        assertEquals(QuranDataActivity.class.getName(), next.getComponent().getClassName());
        // The copy screen is paused and stopped before the service runs, and it must still finish
        // and start the reader.
        final QuranDataActivity data = Robolectric.buildActivity(QuranDataActivity.class, next).setup().pause().stop().get();
        Robolectric.buildService(QuranDatabaseCopyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(data::isFinishing);
        assertEquals(QuranActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDatabaseThatFailsToOpenIsRecopiedOnTheNextStartOnly() throws Exception {
        openFromTile(2);
        QuranSuraActivity sura = openSura(click(soraList(), 1));
        // Deleting the database file under an open sura makes the next favourite action fail to
        // open it, which sets the recopy flag.
        assertTrue(new File(databases(), "quran.sqlite").delete());
        versePopup(sura, 1).findViewById(R.id.fav).performClick();
        assertTrue(QuranConfigPreferences.getRecopyFlag(app));
        // openFromTile asserts the copy screen again, so the recopy happens on this start, and the
        // start after it goes straight to the reader.
        openFromTile(2);
        assertEquals(QuranActivity.class.getName(), splash(2).getComponent().getClassName());
    }

    @Test
    public void openSuraShowsVersesWithTheTileLanguagesTranslation() throws Exception {
        openFromTile(1);
        Intent open = click(soraList(), 1);
        // Row 1 is the first sura because row 0 is a part header.
        assertEquals(1, open.getIntExtra("sura_id", -1));
        QuranSuraActivity sura = openSura(open);
        ListView verses = verses(sura);
        // The first sura has 7 verses, and the tile's language 1 decides which translation fills
        // textView6.
        assertEquals(7, verses.getAdapter().getCount());
        View first = row(verses, 0);
        assertTrue(text(first, R.id.textView5).endsWith("\ufd3f1\ufd3e"));
        assertTrue(text(first, R.id.textView6).startsWith("Dengan nama Allah"));
    }

    @Test
    public void languageMenuReloadsVersesInTheChosenTranslation() throws Exception {
        openFromTile(2);
        QuranSuraActivity sura = openSura(click(soraList(), 1));
        // The language menu shows a popup list; the looper is idled so the popup exists before it
        // is read.
        shadowOf(sura).clickMenuItem(R.id.lang);
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        ListAdapter adapter = choices.getAdapter();
        int fr = -1;
        // The French entry is found by its label rather than by a fixed position.
        for (int i = 0; i < adapter.getCount(); i++)
            if ("Fran\u00e7ais".equals(String.valueOf(adapter.getItem(i)))) fr = i;
        choices.performItemClick(adapter.getView(fr, null, choices), fr, fr);
        final ListView verses = verses(sura);
        waitFor(() -> verses.getAdapter().getCount() == 7);
        // The choice is saved as the translation file name.
        assertEquals("french.sqlite", QuranConfigPreferences.getLanguage(sura));
        assertTrue(text(row(verses, 0), R.id.textView6).startsWith("Au nom d'Allah"));
    }

    @Test
    public void closingTheLanguageMenuWithoutAChoiceKeepsTheNextSuraBanner() throws Exception {
        openFromTile(2);
        // Position 2 opens the second sura, which is not the last one, so a next banner can show.
        QuranSuraActivity sura = openSura(click(soraList(), 2));
        shadowOf(sura).clickMenuItem(R.id.lang);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).getLatestPopupWindow().dismiss();
        ListView verses = verses(sura);
        // Selecting the last verse after dismissing the popup must still show the next banner.
        verses.setSelection(verses.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sura.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void readModeHidesAndShowsTranslations() throws Exception {
        openFromTile(2);
        QuranSuraActivity sura = openSura(click(soraList(), 1));
        // Each read-menu click toggles the translation's visibility; rows are rebuilt through row
        // so they show the current state.
        shadowOf(sura).clickMenuItem(R.id.read);
        assertEquals(View.GONE, row(verses(sura), 0).findViewById(R.id.textView6).getVisibility());
        shadowOf(sura).clickMenuItem(R.id.read);
        assertEquals(View.VISIBLE, row(verses(sura), 0).findViewById(R.id.textView6).getVisibility());
    }

    private View versePopup(QuranSuraActivity sura, int position) {
        ListView verses = verses(sura);
        // The long-click listener is called directly with the on-screen child at that position,
        // and the popup it shows is returned.
        verses.getOnItemLongClickListener().onItemLongClick(verses, verses.getChildAt(position), position, position);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void favouriteIsAddedFromAVerseAndRemovedFromTheFavouritesTab() throws Exception {
        openFromTile(2);
        QuranSuraActivity sura = openSura(click(soraList(), 1));
        versePopup(sura, 1).findViewById(R.id.fav).performClick();
        // List position 1 is reported as verse 2, since positions start at 0.
        assertEquals("Added to favourites: verse 2", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the reader lets the favourites tab reload and pick up the new
        // entry.
        reader.pause().resume();
        final ListView favourites = (ListView) fragment(QuranFavouriteFragment.class).getView().findViewById(R.id.listView);
        waitFor(() -> favourites.getAdapter().getCount() == 1);
        // The favourite row's textView3 holds two parts split by " - ", and the second is the sura
        // name.
        assertEquals("The Opener", text(row(favourites, 0), R.id.textView3).split(" - ")[1]);

        // The long click returns true and shows a confirm dialog whose positive button removes the
        // favourite.
        assertTrue(favourites.getOnItemLongClickListener().onItemLongClick(favourites, row(favourites, 0), 0, 0));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> favourites.getAdapter().getCount() == 0);
    }

    @Test
    public void copyPutsVerseAndTranslationOnTheClipboard() throws Exception {
        openFromTile(2);
        QuranSuraActivity sura = openSura(click(soraList(), 1));
        versePopup(sura, 0).findViewById(R.id.copy).performClick();
        String copied = ((ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString();
        // Position 0 is copied with its number as (1), then a newline and the translation, and the
        // text ends with the hashtag.
        assertTrue(copied, copied.contains("(1) \nIn the name of Allah"));
        assertTrue(copied.endsWith(" #QuranTranslation"));
    }

    @Test
    public void searchFindsAWordThatAppearsAndNothingForOneThatDoesNot() throws Exception {
        QuranActivity quran = openFromTile(2);
        Toolbar toolbar = (Toolbar) quran.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // Submitting the query starts QuranSearchActivity, which is read from the application's
        // shadow.
        search.setQuery("\u0627\u0644\u0631\u062d\u0645\u0646", true);
        Intent found = shadowOf(app).getNextStartedActivity();
        assertEquals(QuranSearchActivity.class.getName(), found.getComponent().getClassName());
        QuranSearchActivity results = Robolectric.buildActivity(QuranSearchActivity.class, found).setup().get();
        final ListView list = (ListView) results.findViewById(R.id.listView3);
        waitFor(() -> list.getAdapter().getCount() > 0);
        QuranVerse first = (QuranVerse) list.getAdapter().getItem(0);
        assertEquals(1, first.suraID);
        assertEquals(1, first.versID);
        Intent open = click(list, 0);
        assertEquals(1, open.getIntExtra("sura_id", -1));
        // Verse 1 maps to scroll position 0, so the result opens the sura at that verse.
        assertEquals(0, open.getIntExtra("scroll_selection", -1));

        // A query with no match shows textView10 and leaves the results list empty.
        search.setQuery("qwxyz", true);
        final QuranSearchActivity none = Robolectric.buildActivity(QuranSearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> none.findViewById(R.id.textView10).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.listView3)).getAdapter().getCount());
    }

    @Test
    public void jumpOpensTheChosenSuraAtTheChosenVerse() throws Exception {
        QuranActivity quran = openFromTile(2);
        shadowOf(quran).clickMenuItem(R.id.jump);
        Dialog jump = ShadowDialog.getLatestDialog();
        Spinner suras = (Spinner) jump.findViewById(R.id.spinner);
        final Spinner verses = (Spinner) jump.findViewById(R.id.spinner2);
        // Spinner index 1 is the second sura; its verse spinner fills with 286 entries, and verse
        // index 254 is passed on unchanged.
        suras.setSelection(1);
        waitFor(() -> verses.getAdapter() != null && verses.getAdapter().getCount() == 286);
        verses.setSelection(254);
        ((Button) jump.findViewById(R.id.jumb)).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // sura_id is the spinner index plus one, while scroll_selection keeps the verse index as
        // chosen.
        assertEquals(2, open.getIntExtra("sura_id", -1));
        assertEquals(254, open.getIntExtra("scroll_selection", -1));
        assertEquals(286, verses(openSura(open)).getAdapter().getCount());
    }

    @Test
    public void lastPageReopensWhereTheReaderLeftOff() throws Exception {
        QuranActivity quran = openFromTile(2);
        QuranSuraActivity sura = openSura(click(soraList(), 2));
        ListView verses = verses(sura);
        // After position 100 is selected and the looper idles, the first visible position is what
        // the reader keeps when back is pressed.
        verses.setSelection(100);
        shadowOf(Looper.getMainLooper()).idle();
        int left = verses.getFirstVisiblePosition();
        assertTrue(left > 0);
        sura.onBackPressed();

        // The last-page menu reopens the same sura with that position as scroll_selection, and the
        // rebuilt screen scrolls to it.
        shadowOf(quran).clickMenuItem(R.id.last_page);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("sura_id", -1));
        assertEquals(left, open.getIntExtra("scroll_selection", -1));
        assertEquals(left, verses(openSura(open)).getFirstVisiblePosition());
    }
}
