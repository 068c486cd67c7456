/*
 * Tests QuranUserSettingActivity and the screens it starts for a result: text sizes, font and
 * display switches, the translation language, the reciter, and a reciter's audio files. setUp
 * resets the cached settings and sura data, starts LocalServer on a free port over a temp folder,
 * and points the translation URL property and the audio URL template at it, so downloads read the
 * files each test writes there. Downloads finish asynchronously, so waitFor polls a condition
 * while idling the main looper. follow and giveResult pass the intents and results between
 * screens.
 */
package app.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.lorrilor.MyGlobal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import localserver.LocalServer;
import minevia.quranandmuslim_malay.R;
import minevia.quranandmuslim_malay.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Quran text and audio settings (reached from SettingActivity's Quran row), with the
 * translation and audio downloads served by the local replacement server from a temp folder.
 */
@RunWith(RobolectricTestRunner.class)
public class QuranUserSettingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    File served;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MyGlobal.userSetting = null;
        QuranCommonResources.suras = null;
        MyGlobal.checkRealease_getlaiSetting(app);
        // an install from before the audio was hidden for new users
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("caimoi_khongnghe_audio_quran", 0).commit();
        served = tmp.newFolder();
        // Port 0 lets the server pick a free port; the returned base URL is used for both the
        // translation and the audio downloads.
        String url = LocalServer.start(0, served);
        System.setProperty("quran.translation.url", url + "/");
        QuranLorriLor.khuonUrlDownloadAudio = url + "/audios/";
    }

    @After
    public void tearDown() {
        // Clearing the property means a later test class does not pick up this test's server
        // address.
        System.clearProperty("quran.translation.url");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 20 ms, about 8 s; each round idles the main looper so callbacks
        // posted by the download run before the next check.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the condition is still false when the rounds run out.
        assertTrue(done.getAsBoolean());
    }

    static void pick(ListView lv, String label) {
        ListAdapter ad = lv.getAdapter();
        // Clicks every item equal to label, so duplicates would each be clicked; no match clicks
        // nothing.
        for (int i = 0; i < ad.getCount(); i++)
            if (ad.getItem(i).equals(label)) lv.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        pick((ListView) d.findViewById(R.id.listview), label);
        // Choosing an option must close its dialog.
        assertFalse(d.isShowing());
    }

    /** The settings as saved. */
    QuranLorriLor reloaded() {
        // Loads the saved settings over MyGlobal.userSetting, so the assertions check what was
        // persisted rather than the in-memory copy.
        MyGlobal.getSaveUserSetting(app);
        return MyGlobal.userSetting.quranSetting;
    }

    /** Starts the screen that a for-result start of `from` asked for, and returns it once set up. */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void giveResult(Activity to, Activity from) {
        ShadowActivity s = shadowOf(from);
        assertTrue(from.isFinishing());
        // The result is delivered only once the started screen has finished, keyed by its own
        // intent, as the framework does for a for-result start.
        shadowOf(to).receiveResult(from.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    @Test
    public void textSizesFontAndSwitchesAreSaved() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.quran_text_audio).performClick();
        QuranUserSettingActivity a = follow(settings, QuranUserSettingActivity.class);
        a.findViewById(R.id.arap_textsize).performClick();
        pickInDialog("Large");
        a.findViewById(R.id.dich_textsize).performClick();
        pickInDialog("Small");
        a.findViewById(R.id.arap_font).performClick();
        pickInDialog(FontsQuranUtils.TYPE_3);
        ((Switch) a.findViewById(R.id.phienam_display_switch_hienthi)).toggle();
        ((Switch) a.findViewById(R.id.dich_display_switch_hienthi)).toggle();

        assertEquals("Large", ((TextView) a.findViewById(R.id.arap_textsize_tv_hienthi)).getText().toString());
        QuranLorriLor q = reloaded();
        assertEquals(QuranLorriLor.SIZE_TEXT_BIG, q.arapTextSize);
        assertEquals(QuranLorriLor.SIZE_TEXT_SMALL, q.dichTextSize);
        assertEquals(FontsQuranUtils.TYPE_3, q.arapFont);
        assertTrue(q.phienamHienthi);
        assertFalse(q.dichHienthi);
    }

    @Test
    public void aLanguageNotPresentIsDownloadedUnzippedAndRead() throws Exception {
        File db = new File(tmp.getRoot(), "qr_deu.sqlite");
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        // The translation database holds a de_bubenheim table with seven verses of sura 1, zipped
        // as qr_deu.zip at the served root.
        d.execSQL("CREATE TABLE de_bubenheim (sura INTEGER, aya INTEGER, text TEXT)");
        for (int aya = 1; aya <= 7; aya++)
            d.execSQL("INSERT INTO de_bubenheim VALUES (1, ?, ?)", new Object[]{aya, "Vers " + aya});
        d.close();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(served, "qr_deu.zip")))) {
            z.putNextEntry(new ZipEntry("qr_deu.sqlite"));
            z.write(Files.readAllBytes(db.toPath()));
        }

        QuranUserSettingActivity a = Robolectric.setupActivity(QuranUserSettingActivity.class);
        a.findViewById(R.id.dich_ngongu).performClick();
        ChooseLanguageActivity choose = follow(a, ChooseLanguageActivity.class);
        pick((ListView) choose.findViewById(R.id.common_lv), QuranLorriLor.TRANSLATOR_NAME_4);
        // The chooser finishes only after the download has been unzipped and recorded.
        waitFor(choose::isFinishing);
        giveResult(a, choose);

        assertEquals("Deutsch", ((TextView) a.findViewById(R.id.dich_ngongu_tv_hienthi)).getText().toString());
        QuranLorriLor q = reloaded();
        assertEquals("Deutsch", q.dichNgonngu);
        assertTrue(q.isLanguageDbDownloaded("Deutsch"));
        SuraVerseModel v = new DbQuranTongthe(app).getListVersesOfSura(1).get(2);
        // Verse index 2 of sura 1 reads "Vers 3", so verses are read from the downloaded table.
        assertEquals("Vers 3", v.ndDich);
    }

    @Test
    public void aFailedDownloadChangesNothing() throws Exception {
        QuranUserSettingActivity a = Robolectric.setupActivity(QuranUserSettingActivity.class);
        a.findViewById(R.id.dich_ngongu).performClick();
        ChooseLanguageActivity choose = follow(a, ChooseLanguageActivity.class);
        // No file is served for TRANSLATOR_NAME_8, so the server answers 404, the progress dialog
        // shows the failure, the chooser stays open and nothing is recorded.
        pick((ListView) choose.findViewById(R.id.common_lv), QuranLorriLor.TRANSLATOR_NAME_8);
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.progress_tv);
        waitFor(() -> status.getText().toString().startsWith(" Failed: ErrorCode 404"));
        assertFalse(choose.isFinishing());
        assertFalse(reloaded().isLanguageDbDownloaded(QuranLorriLor.TRANSLATOR_NAME_8));
    }

    @Test
    public void reciterChoiceIsSavedAndShown() {
        QuranUserSettingActivity a = Robolectric.setupActivity(QuranUserSettingActivity.class);
        TextView shown = a.findViewById(R.id.reciter_tv);
        // RECITER_NAME_1 is the default; choosing a reciter involves no download, so no wait is
        // needed.
        assertEquals(QuranLorriLor.RECITER_NAME_1, shown.getText().toString());
        a.findViewById(R.id.reciter).performClick();
        ChooseReciterActivity choose = follow(a, ChooseReciterActivity.class);
        pick((ListView) choose.findViewById(R.id.common_lv), QuranLorriLor.RECITER_NAME_3);
        giveResult(a, choose);
        assertEquals(QuranLorriLor.RECITER_NAME_3, reloaded().reciterName);
        assertEquals(QuranLorriLor.RECITER_NAME_3, shown.getText().toString());
    }

    @Test
    public void manageFilesDownloadsOneSuraThenAllThenDeletesAll() throws Exception {
        File audios = new File(served, "audios");
        audios.mkdirs();
        // A three-byte single-sura file and a zip of 114 entries, one byte each; z.write(s) writes
        // the low byte of s.
        Files.write(new File(audios, "Mishari-Rashid-001.mp3").toPath(), new byte[]{1, 2, 3});
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(audios, "Mishari-Rashid.zip")))) {
            for (int s = 1; s <= 114; s++) {
                z.putNextEntry(new ZipEntry(QuranLorriLor.layTenFileAudioSauKhiDownload(QuranLorriLor.RECITER_NAME_1, s)));
                z.write(s);
            }
        }
        String reciter = QuranLorriLor.RECITER_NAME_1;

        QuranUserSettingActivity a = Robolectric.setupActivity(QuranUserSettingActivity.class);
        a.findViewById(R.id.managefiles).performClick();
        ChooseReciterActivity choose = follow(a, ChooseReciterActivity.class);
        pick((ListView) choose.findViewById(R.id.common_lv), reciter);
        QuranManageFilesActivity files = follow(choose, QuranManageFilesActivity.class);
        ((ListView) files.findViewById(R.id.common_lv)).performItemClick(null, 0, 0);
        waitFor(() -> MyGlobal.userSetting.quranSetting.isChapterByReciterDownloaded(1, reciter));
        assertFalse(MyGlobal.userSetting.quranSetting.isChapterByReciterDownloaded(2, reciter));
        assertEquals(3, new File(QuranLorriLor.layPathFileAudioSauKhiDownload(reciter, 1)).length());

        files.findViewById(R.id.download_all).performClick();
        waitFor(() -> MyGlobal.userSetting.quranSetting.isChapterByReciterDownloaded(114, reciter));
        // Download all fetches the zip; sura 114's file is its one-byte entry, and every sura,
        // such as 57, is saved as downloaded.
        assertEquals(1, new File(QuranLorriLor.layPathFileAudioSauKhiDownload(reciter, 114)).length());
        assertTrue(reloaded().isChapterByReciterDownloaded(57, reciter));

        files.findViewById(R.id.delete_all).performClick();
        // Deleting is done by the time the click returns, so the reciter's saved set is empty
        // without waiting.
        assertTrue(reloaded().reciterDownloadeds.get(reciter).isEmpty());
    }
}
