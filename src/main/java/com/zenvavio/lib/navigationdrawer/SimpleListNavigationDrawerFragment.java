/*
 * Drawer fragment that lists the AppMenu singleton's items and switches activities when one is
 * chosen. A click stores the position, sets the selected flag, closes the drawer and fades out any
 * content view tagged "main_content". The toggle then calls onDrawerClosed, which reads that state
 * and starts the chosen activity. onStart highlights the entry for the running activity and
 * rebuilds the adapter, and onResume clears the flag so the drawer can still close with no pending
 * navigation. The inherited setUp must have run before the drawer is used or the configuration
 * changes.
 */
package com.zenvavio.lib.navigationdrawer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvavio.lib.navigationdrawer.model.AppMenu;

import minevia.quranandmuslim_malay.R;

public class SimpleListNavigationDrawerFragment extends BaseNavigationDrawerFragment {

    private ListView drawerListView;

    /**
     * Written by the click listener and read in onDrawerClosed, which is how a click is handed
     * over to the navigation step.
     */
    protected int currentSelectedPosition;
    protected boolean selected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerListView.setOnItemClickListener(new DrawerItemClickListener());
        return drawerListView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Selection is updated before the adapter is built so the highlighted row matches the
        // activity now showing.
        AppMenu.getInstance().updateSelected(getActivity().getClass());
        drawerListView.setAdapter(new NavigationDrawerAdapter(getActivity(), AppMenu.getInstance().getAppMenuItemList()));
    }

    public boolean isDrawerOpen() {
        // Reports false before setUp, while drawerLayout is still null.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on drawerToggle, which exists only after setUp.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on each resume so a later close without a click does not launch anything again.
        selected = false;
    }

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);

        void onNavigationDrawerItemSelectedAndClosed(int position);

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (selected) {
            // The item at index 0 is treated as the default activity.
            Class targetActivityClass = AppMenu.getInstance().getAppMenuItemList().get(currentSelectedPosition).getActivityClass();
            Intent intent = new Intent(getActivity(), targetActivityClass);
            Class defaultActivityClass = AppMenu.getInstance().getAppMenuItemList().get(0).getActivityClass();
            // CLEAR_TOP brings an existing default activity forward and removes those above it
            // instead of stacking a new copy.
            if (targetActivityClass.equals(defaultActivityClass)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // The default activity is never finished, so it stays at the bottom of the stack. From
            // default A, choosing B leaves A and starts B; from B, choosing C finishes B; from C,
            // choosing A finishes C and clears back to A.
            if (!getActivity().getClass().equals(defaultActivityClass)) {
                getActivity().finish();
            }
            startActivity(intent);
            // Zero for both animations removes the switch transition.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    class DrawerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selected = true;
            currentSelectedPosition = position;

            // Closing the drawer makes the toggle call onDrawerClosed, which performs the
            // navigation.
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(fragmentView);
            }

            // Searches the content root by tag; if no view carries "main_content", the drawer
            // closes without a fade.
            final View mainContent = getActivity().findViewById(android.R.id.content).findViewWithTag("main_content");
            if (mainContent != null) {

                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(400);
                anim.setRepeatCount(0);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding the view keeps it blank once the 400 ms fade ends. It is shown
                        // again 200 ms later unless the fragment is detached or the activity is
                        // finishing.
                        mainContent.setVisibility(View.INVISIBLE);
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new ContentVisibilityRunnable(), 200);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    class ContentVisibilityRunnable implements Runnable {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                mainContent.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                });
                mainContent.startAnimation(anim);
            }

        }
    }

}
