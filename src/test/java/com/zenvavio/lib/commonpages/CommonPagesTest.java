/*
 * Checks the other-apps pages: the grid in OtherMuslimAppsActivity and two list fragments, each
 * hosted in that activity by host. Taps go through performItemClick with a freshly built item
 * view, and the resulting intents are read back from the activity's shadow in start order.
 * Depending on what the package manager can resolve, a tap opens the installed app, its store
 * page, or a web page.
 */
package com.zenvavio.lib.commonpages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavio.hijri.fragment.HijriListOtherAppsFragment;
import com.zenvavio.lib.commonpages.activity.OtherMuslimAppsActivity;
import com.zenvavio.lib.commonpages.fragment.ListOtherAppsFragment;

import minevia.quranandmuslim_malay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonPagesTest {

    /**
     * The item view is built through the adapter instead of taken from the screen, and the
     * position also serves as the row id.
     */
    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Reads the text from a newly built item view for that position.
     */
    static String name(AdapterView<?> list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    /**
     * commitNow runs the transaction at once, so the fragment's views exist when the caller looks
     * them up.
     */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.setupActivity(OtherMuslimAppsActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void gridListsTheFourAppsAndATapOpensTheStorePage() {
        OtherMuslimAppsActivity activity = Robolectric.setupActivity(OtherMuslimAppsActivity.class);
        // the fragment's GridView takes the <fragment> tag's id
        GridView grid = activity.findViewById(R.id.muslim_apps_fragment);
        // Four apps in the grid; entry 2 is the Hijri calendar.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Hijri Calendar", name(grid, 2, R.id.app_name_textview));

        tap(grid, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store URI names the package of the app at position 3.
        assertEquals("market://details?id=com.zenvavio.dailyduas", started.getDataString());

        // with no store app, only a browser takes the tap
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, a start succeeds only for an intent something resolves; the
        // store intent has no resolver, so the tap falls back to this web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenvavio.quran"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // The resolve entry matches this exact intent, so the fallback started by the tap must
        // carry the same URI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        tap(grid, 1);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void listOpensAnInstalledAppAndTheStorePageOfAMissingOne() {
        String pkg = "com.zenvavio.quran";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Installing the package makes the package manager report it as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        // Registers a launcher activity for the package, so a launch intent can be resolved for
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);

        AppCompatActivity activity = host(new ListOtherAppsFragment());
        ListView list = activity.findViewById(R.id.other_apps_listview);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Quran", name(list, 1, R.id.item_list_app_desc));

        tap(list, 1);
        // An installed app is opened directly, so the started intent names its package.
        assertEquals(pkg, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        tap(list, 0);
        // The app at position 0 is not installed, so its store page opens instead.
        assertEquals("market://details?id=com.zenvavio.prayertime", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void hijriListShowsItsFiveAppsWithTheirIcons() {
        AppCompatActivity activity = host(new HijriListOtherAppsFragment());
        ListView list = activity.findViewById(R.id.other_apps_listview);
        // The Hijri list has five apps; entry 4 is the zakat calculator.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Zakat Calculator", name(list, 4, R.id.item_list_app_desc));
        assertEquals(R.drawable.ic_daily_dua, 2130837647);
        // getCreatedFromResId reports which drawable resource the row's image was loaded from, so
        // the check does not depend on bitmap contents.
        assertEquals(R.drawable.ic_zakat, shadowOf(((android.widget.ImageView) list.getAdapter().getView(4, null, list)
                .findViewById(R.id.item_list_app_img)).getDrawable()).getCreatedFromResId());
    }
}
