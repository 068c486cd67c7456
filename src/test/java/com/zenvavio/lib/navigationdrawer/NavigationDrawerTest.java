/*
 * Checks the list navigation drawer as an app wires it. DrawerHost builds a DrawerLayout with a
 * toolbar and a start-edge frame, adds SimpleListNavigationDrawerFragment to that frame, and calls
 * setUp with the frame id, the layout and the toolbar. The entries come from the AppMenu
 * singleton, filled before the activity starts. The test opens the drawer, chooses an item and
 * closes it before reading the started intent.
 */
package com.zenvavio.lib.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavio.lib.commonpages.activity.OtherMuslimAppsActivity;
import com.zenvavio.lib.navigationdrawer.model.AppMenu;
import com.zenvavio.lib.navigationdrawer.model.AppMenuItem;

import java.util.Arrays;

import minevia.quranandmuslim_malay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    /** A screen with the drawer, as an app sets it up. */
    public static class DrawerHost extends AppCompatActivity {
        DrawerLayout drawerLayout;
        SimpleListNavigationDrawerFragment drawer;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            drawerLayout = new DrawerLayout(this);
            Toolbar toolbar = new Toolbar(this);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; with no gravity the toolbar is the
            // content child.
            drawerLayout.addView(toolbar, new DrawerLayout.LayoutParams(-1, -2));
            FrameLayout drawerFrame = new FrameLayout(this);
            // A generated id lets both the fragment transaction and setUp refer to the frame.
            drawerFrame.setId(View.generateViewId());
            // Start gravity makes this 300-pixel, full-height frame the drawer.
            drawerLayout.addView(drawerFrame, new DrawerLayout.LayoutParams(300, -1, Gravity.START));
            setContentView(drawerLayout);
            setSupportActionBar(toolbar);
            drawer = new SimpleListNavigationDrawerFragment();
            // commitNow runs the transaction at once, so the fragment's view exists before setUp
            // is called.
            getSupportFragmentManager().beginTransaction().add(drawerFrame.getId(), drawer).commitNow();
            drawer.setUp(drawerFrame.getId(), drawerLayout, toolbar);
        }
    }

    @Test
    public void choosingAnItemStartsItsActivityOnceTheDrawerCloses() {
        // Sets the global menu before the host is created: this host is the first entry and the
        // other-apps screen the second.
        AppMenu.updateMenuList(Arrays.asList(new AppMenuItem(R.string.common_pages_hijri_calendar, DrawerHost.class),
                new AppMenuItem(R.string.other_muslim_apps, OtherMuslimAppsActivity.class)));
        DrawerHost host = Robolectric.setupActivity(DrawerHost.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer fragment's root view is the ListView itself.
        ListView list = (ListView) host.drawer.getView();
        assertEquals("Other Muslim apps", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertTrue(AppMenu.getInstance().getAppMenuItemList().get(0).isSelected());

        // Passing false skips the animation, so the drawer opens and closes at once.
        host.drawerLayout.openDrawer(GravityCompat.START, false);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        host.drawerLayout.closeDrawer(GravityCompat.START, false);

        // Read after the drawer has closed; the chosen entry's activity is the one started.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OtherMuslimAppsActivity.class.getName(), started.getComponent().getClassName());
    }
}
