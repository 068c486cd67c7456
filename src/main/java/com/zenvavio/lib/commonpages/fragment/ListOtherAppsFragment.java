/*
 * Lists related apps, each with an icon, a name and a store link taken from string resources, and
 * drops the entry whose package matches the running app. Tapping a row strips the market prefix
 * from its link to get a package name. If that package is installed, the app is launched;
 * otherwise the market link opens, with the web store page as a fallback when no activity handles
 * market URIs. isPackageInstalled and openApp are the package-manager helpers used by that click
 * path.
 */
package com.zenvavio.lib.commonpages.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvavio.lib.commonpages.adapter.AppsListAdapter;
import com.zenvavio.lib.commonpages.model.AppDescriptorSub;

import java.util.ArrayList;

import minevia.quranandmuslim_malay.R;

public class ListOtherAppsFragment extends Fragment {

    private static final String TAG = "HijriListOtherAppsFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.list_other_apps_fragment, container, false);

        ListView otherAppsListView = rootView.findViewById(R.id.other_apps_listview);

        // final so the click listener can read it; the adapter and the listener share this one
        // instance, so list positions map to the same entries.
        final ArrayList<AppDescriptorSub> apps = new ArrayList<>();

        AppDescriptorSub ptApp = new AppDescriptorSub(R.drawable.ic_prayertimes,
                getString(R.string.common_pages_prayer_times),
                getString(R.string.other_apps_url_prayertime));

        AppDescriptorSub quranApp = new AppDescriptorSub(R.drawable.ic_quran,
                getString(R.string.common_pages_quran),
                getString(R.string.other_apps_url_quran));

        AppDescriptorSub hijriApp = new AppDescriptorSub(R.drawable.ic_hijri,
                getString(R.string.common_pages_hijri_calendar),
                getString(R.string.other_apps_url_hijri));

        AppDescriptorSub doaApp = new AppDescriptorSub(R.drawable.ic_daily_dua,
                getString(R.string.common_pages_dua),
                getString(R.string.other_apps_url_dailyduas));

        apps.add(ptApp);
        apps.add(quranApp);
        apps.add(hijriApp);
        apps.add(doaApp);

        // Compared against each entry's package to hide the app's own entry.
        String currentPkg = getActivity().getApplicationInfo().packageName;

        //cek apakah app sendiri ada di list paket
        for (int i = 0; i < apps.size(); i++) {
            String url = apps.get(i).getUrl().replace("market://details?id=", "");
            // Case-insensitive, so a difference only in letter case still counts as the running
            // app.
            if (url.equalsIgnoreCase(currentPkg)) {
                apps.remove(i);
            }
        }

        // The adapter receives the list after filtering, the same list the click handler indexes.
        otherAppsListView.setAdapter(new AppsListAdapter(getActivity(), R.layout.app_item_list, apps));

        otherAppsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri externalAppUri = Uri.parse(apps.get(position).getUrl());

                //baca dulu apakah aplikasi external terinstall, kalau bisa buka misal tidak, buka saja play store
                String pkgName = externalAppUri.toString().replace("market://details?id=", "");
                // The application context is enough for a package-manager lookup.
                boolean isInstalled = isPackageInstalled(pkgName, getActivity().getApplicationContext());
                if (isInstalled) {
                    // openApp starts the activity through this fragment, not through the context
                    // passed in.
                    openApp(getActivity().getApplicationContext(), pkgName);
                } else {
                    // Not installed: open the store entry, using the link as stored.
                    Intent intent = new Intent(Intent.ACTION_VIEW, externalAppUri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No store app: the store's web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
                    }
                }

            }
        });

        return rootView;
    }

    /**
     * Returns true when the package manager can find the package; NameNotFoundException means it
     * is not installed. Only whether the lookup succeeds matters, not the activity details it
     * requests.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launch intent; a package with no launch intent goes down the same
     * logged-and-ignored path as an unknown package.
     */
    void openApp(Context context, String packageName) {
        try {
            Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (i == null) {
                // Throwing here routes the no-launch-intent case into the same catch block as a
                // missing package.
                throw new PackageManager.NameNotFoundException();
            }
            // Adds the launcher category to the intent returned by the package manager before
            // starting it.
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
