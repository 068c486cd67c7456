/*
 * Exercises the older Quran reader under Robolectric: OldQuran_QuranAcitivity with its sura, juz,
 * rabbana and bookmark lists, QuranSearchActivity, and SuraListVerses, the verse list. setUp
 * clears the cached settings and sura data and loads settings again, so each test starts from
 * defaults. The helpers open a sura's verses by intent, count rows, read the verses passed in a
 * started intent, and pick an action by label from the dialog a verse tap opens. Tests cover
 * navigation intents, bookmarks, copying, downloaded and streamed playback, handler cleanup, a
 * translation that cannot be opened, and settings applied on return.
 */
package app.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.lorrilor.MyGlobal;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import minevia.quranandmuslim_malay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The older Quran reader: nothing in the app starts it, so it is started by intent here. */
@RunWith(RobolectricTestRunner.class)
public class OldQuranReaderTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MyGlobal.userSetting = null;
        // The sura list is held statically, so without clearing it a previous test's loaded data
        // would be used again.
        QuranCommonResources.suras = null;
        MyGlobal.checkRealease_getlaiSetting(app);
        // an install from before the audio was hidden for new users
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("caimoi_khongnghe_audio_quran", 0).commit();
    }

    /**
     * common_lv is the list id each of these screens uses, so one helper counts rows on any of
     * them.
     */
    static int count(android.app.Activity a) {
        return ((ListView) a.findViewById(R.id.common_lv)).getAdapter().getCount();
    }

    @SuppressWarnings("unchecked")
    static ArrayList<SuraVerseModel> verses(Intent i) {
        // The "list" extra holds the verses as an ArrayList of SuraVerseModel, which is how these
        // screens pass a sura to SuraListVerses.
        return (ArrayList<SuraVerseModel>) i.getSerializableExtra("list");
    }

    SuraListVerses open(int sura) {
        // Verses are loaded through DbQuranTongthe and passed as "list", as the screens themselves
        // do; sura numbers start at 1, with 114 the last.
        Intent i = new Intent(app, SuraListVerses.class).putExtra("list", new DbQuranTongthe(app).getListVersesOfSura(sura));
        return Robolectric.buildActivity(SuraListVerses.class, i).setup().get();
    }

    static void action(SuraListVerses s, int verse, String label) {
        ((ListView) s.findViewById(R.id.common_lv)).performItemClick(null, verse, verse);
        // Taps the verse at the given position, then clicks every dialog item equal to label; if
        // none matches nothing is clicked, and idling runs the posted result.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i).equals(label)) lv.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void suraJuzRabbanaAndBookmarkListsOpenTheirVerse() {
        OldQuran_QuranAcitivity a = Robolectric.setupActivity(OldQuran_QuranAcitivity.class);
        // 114 rows, one per sura; position 1 is sura 2 with its 286 verses, and ayaindex reads -1
        // as no verse is targeted.
        assertEquals(114, count(a));
        ((ListView) a.findViewById(R.id.common_lv)).performItemClick(null, 1, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(286, verses(i).size());
        assertEquals(-1, i.getIntExtra("ayaindex", -1));

        a.findViewById(R.id.header_juz).performClick();
        // 30 juz rows; position 2 opens sura 2 at ayaindex 253, where that juz starts.
        assertEquals(30, count(a));
        ((ListView) a.findViewById(R.id.common_lv)).performItemClick(null, 2, 2);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(2, verses(i).get(0).indexSura);
        assertEquals(253, i.getIntExtra("ayaindex", -1));

        a.findViewById(R.id.header_rabbana).performClick();
        assertEquals(64, count(a));
        a.findViewById(R.id.header_bookmark).performClick();
        // A fresh install has no bookmarks, and the bookmark header frame replaces the sura header
        // frame.
        assertEquals(0, count(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.header_vien_bookmark).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.header_vien_suras).getVisibility());
    }

    @Test
    public void searchListsTheMatchingVersesAndATapOpensOne() {
        OldQuran_QuranAcitivity a = Robolectric.setupActivity(OldQuran_QuranAcitivity.class);
        a.findViewById(R.id.toolbar_search).performClick();
        QuranSearchActivity s = Robolectric.buildActivity(QuranSearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) s.findViewById(R.id.search_text)).setText("rabbana atina");
        s.findViewById(R.id.search_button).performClick();
        // "rabbana atina" matches three verses; the second of them opens sura 2 at ayaindex 201.
        assertEquals(3, count(s));
        assertEquals(View.GONE, s.findViewById(R.id.search_empty).getVisibility());
        ((ListView) s.findViewById(R.id.common_lv)).performItemClick(null, 1, 1);
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(2, verses(i).get(0).indexSura);
        assertEquals(201, i.getIntExtra("ayaindex", -1));

        ((EditText) s.findViewById(R.id.search_text)).setText("zzqx");
        s.findViewById(R.id.search_button).performClick();
        // A query that matches nothing empties the list and shows the empty view.
        assertEquals(0, count(s));
        assertEquals(View.VISIBLE, s.findViewById(R.id.search_empty).getVisibility());
    }

    @Test
    public void aBookmarkedVerseIsSavedAndListed() {
        SuraListVerses s = open(1);
        assertEquals(7, count(s));
        action(s, 2, "Add bookmark");
        // Position 2 is the third verse of sura 1; its model is flagged and one entry is saved
        // through DbBookmarkVerses.
        assertTrue(s.verses.get(2).isBookmarked);
        assertEquals(1, DbBookmarkVerses.getSaveModels(app).verses.size());

        OldQuran_QuranAcitivity a = Robolectric.setupActivity(OldQuran_QuranAcitivity.class);
        a.findViewById(R.id.header_bookmark).performClick();
        assertEquals(1, count(a));
        ((ListView) a.findViewById(R.id.common_lv)).performItemClick(null, 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        // The bookmark opens ayaindex 3, the verse number, for the verse at zero-based position 2,
        // and the passed list already carries the bookmark flag.
        assertEquals(3, i.getIntExtra("ayaindex", -1));
        assertTrue(verses(i).get(2).isBookmarked);

        // A newly opened screen reads the bookmark back, so its dialog offers "Remove bookmark",
        // which empties the saved entries.
        action(open(1), 2, "Remove bookmark");
        assertEquals(0, DbBookmarkVerses.getSaveModels(app).verses.size());
    }

    @Test
    public void copyPutsTheVerseOnTheClipboard() {
        SuraListVerses s = open(112);
        action(s, 0, "Share / Copy");
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.copy_text).performClick();
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copy starts with a header naming the sura in English and giving sura:verse, then a
        // blank line, and ends with the numbered translation.
        assertTrue(copied, copied.startsWith("Quote from Holy Quran, The Sincerity (112:1)\n\n"));
        assertTrue(copied, copied.endsWith("1. " + s.verses.get(0).ndDich));
    }

    @Test
    public void playsTheDownloadedSuraWithRepeatPauseAndNextPrevious() throws Exception {
        QuranLorriLor q = MyGlobal.userSetting.quranSetting;
        String path = QuranLorriLor.layPathFileAudioSauKhiDownload(q.reciterName, 1);
        // A one-byte file at the download path, plus sura 1 in the reciter's downloaded set, makes
        // sura 1 count as downloaded; the 5000 ms media info lets the shadow player prepare that
        // path.
        Files.write(new File(path).toPath(), new byte[]{1});
        q.reciterDownloadeds.get(q.reciterName).add(1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));

        SuraListVerses s = open(1);
        action(s, 0, "Play");
        assertTrue(SuraListVerses.isPlayingQuran());
        assertFalse(SuraListVerses.mp.isLooping());
        assertEquals(View.VISIBLE, s.findViewById(R.id.field_choinhac).getVisibility());
        s.findViewById(R.id.toggle_repeat).performClick();
        s.findViewById(R.id.toggle_repeat).performClick();
        // Playback starts without looping, and two clicks of repeat turn it on and off again.
        assertFalse(SuraListVerses.mp.isLooping());
        s.findViewById(R.id.toggle_play_pause).performClick();
        assertFalse(SuraListVerses.isPlayingQuran());

        s.findViewById(R.id.play_previous).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        // Previous from sura 1 wraps round to sura 114, passes playmedia 1 so the next screen
        // starts playing, and finishes this screen.
        assertEquals(114, verses(i).get(0).indexSura);
        assertEquals(1, i.getIntExtra("playmedia", 0));
        assertTrue(s.isFinishing());
        SuraListVerses last = open(114);
        last.findViewById(R.id.play_next).performClick();
        // Next from sura 114 wraps round to sura 1.
        assertEquals(1, verses(shadowOf(last).getNextStartedActivity()).get(0).indexSura);
    }

    @Test
    public void aStreamedSuraPlaysOnceReadyWithoutHoldingUpTheScreenAndOneThatFailsDoesNotStart() {
        QuranLorriLor q = MyGlobal.userSetting.quranSetting;
        // With sura 2 not downloaded, the stream URL is played; it reports a 5000 ms duration and
        // takes 3000 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(QuranLorriLor.layUrlDownloadReciterSura(q.reciterName, 2)),
                new ShadowMediaPlayer.MediaInfo(5000, 3000));
        SuraListVerses s = open(2);
        long before = SystemClock.uptimeMillis();
        action(s, 0, "Play");
        // Less than 3000 ms passes during the tap, so preparation is not waited on before
        // returning, and playback starts only once 3 s are idled.
        assertTrue(SystemClock.uptimeMillis() - before < 3000);
        assertFalse(SuraListVerses.isPlayingQuran());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(SuraListVerses.isPlayingQuran());
        s.onBackPressed();

        // Preparing sura 3's stream fails with an IOException, and playback must not start.
        ShadowMediaPlayer.addException(DataSource.toDataSource(QuranLorriLor.layUrlDownloadReciterSura(q.reciterName, 3)),
                new IOException("network lost"));
        action(open(3), 0, "Play");
        assertFalse(SuraListVerses.isPlayingQuran());
    }

    @Test
    public void aRecreatedScreenStopsItsRepeatingChecks() {
        ActivityController<SuraListVerses> c = Robolectric.buildActivity(SuraListVerses.class,
                new Intent(app, SuraListVerses.class).putExtra("list", new DbQuranTongthe(app).getListVersesOfSura(1))).setup();
        SuraListVerses old = c.get();
        c.recreate();
        // After recreation, the old instance's handler h must no longer hold rCheckTuongtacChung,
        // so its repeating check stops with its screen.
        assertFalse(old.h.hasCallbacks(old.rCheckTuongtacChung));
    }

    @Test
    public void aTranslationThatCannotBeOpenedOrCopiedFailsWithItsOpenError() {
        MyGlobal.userSetting.quranSetting.dichNgonngu = QuranLorriLor.TRANSLATOR_NAME_4;
        // With TRANSLATOR_NAME_4 chosen and its database never downloaded in this test, the
        // SQLiteException from opening it reaches the caller when the sura is opened.
        assertThrows(SQLiteException.class, () -> open(1));
    }

    @Test
    public void settingsButtonOpensQuranSettingsAndTheVersesFollowThem() {
        SuraListVerses s = open(1);
        s.findViewById(R.id.toolbar_setting).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(QuranUserSettingActivity.class.getName(), i.getComponent().getClassName());
        MyGlobal.userSetting.quranSetting.dichHienthi = false;
        MyGlobal.saveUserSettings(app);
        // The result comes back with code 0, RESULT_CANCELED, and no data, yet the list must
        // reflect the saved settings, hiding each row's translation.
        shadowOf(s).receiveResult(i, 0, null);
        ListView lv = s.findViewById(R.id.common_lv);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.GONE, row.findViewById(R.id.item_tv_language_translation).getVisibility());
    }
}
