/*
 * Links a DrawerLayout to the support action bar through an ActionBarDrawerToggle and passes the
 * drawer's open and close events to two overridable hooks. setUp must run once the fragment is
 * attached to an AppCompatActivity that has a support action bar; it stores the layout, finds the
 * drawer view, turns on the home button and registers the toggle as the drawer listener.
 * Subclasses react to drawer movement by overriding onDrawerOpened and onDrawerClosed.
 */
package com.zenvavio.lib.navigationdrawer;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import minevia.quranandmuslim_malay.R;

public class BaseNavigationDrawerFragment extends Fragment {

    protected View fragmentView;
    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;

    /**
     * Passes a null toolbar, so the toggle works through the activity's action bar.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        setUp(fragmentId, drawerLayout, null);
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        fragmentView = getActivity().findViewById(fragmentId);
        // The cast and the calls that follow require the host to be an AppCompatActivity whose
        // support action bar is set.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        setHasOptionsMenu(true);
        // The anonymous toggle calls super first, so the indicator updates before the subclass
        // hook runs.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                BaseNavigationDrawerFragment.this.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                BaseNavigationDrawerFragment.this.onDrawerOpened(drawerView);
            }
        };

        // syncState is posted to the layout's queue so it runs after the current work, once the
        // drawer's open or closed state is settled.
        drawerLayout.post(new DrawerSyncRunnable());
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the start-side drawer, and the item still goes on to super,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * No-op by default so subclasses override only the events they need.
     */
    public void onDrawerClosed(View drawerView) {

    }

    public void onDrawerOpened(View drawerView) {

    }

    class DrawerSyncRunnable implements Runnable {
        @Override
        public void run() {
            drawerToggle.syncState();
        }
    }
}
