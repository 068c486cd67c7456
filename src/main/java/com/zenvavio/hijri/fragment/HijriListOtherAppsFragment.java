/*
 * Shows a list of related apps, each with an icon, a title and a store URL, and lets a tap either
 * launch the app or open its store page. The five entries are built in onCreateView, and the entry
 * whose package matches the running app is dropped. The same list backs both the adapter and the
 * click handler. In both places the package name is taken from a URL by stripping the store-URL
 * prefix, and isPackageInstalled then decides whether openApp launches the app or the store is
 * opened.
 */
package com.zenvavio.hijri.fragment;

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

import com.zenvavio.hijri.adapter.HijriAppsListAdapter;
import com.zenvavio.hijri.db.model.lib.HijriAppDescriptor;

import java.util.ArrayList;
import java.util.List;

import minevia.quranandmuslim_malay.R;

public class HijriListOtherAppsFragment extends Fragment {

    private static final String TAG = HijriListOtherAppsFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_other_apps_fragment, container, false);
        final ListView appsListView = rootView.findViewById(R.id.other_apps_listview);

        final List<HijriAppDescriptor> apps = new ArrayList<HijriAppDescriptor>();

        HijriAppDescriptor prayerTimesApp = new HijriAppDescriptor(R.drawable.ic_prayertimes,
                getString(R.string.common_pages_prayer_times),
                getString(R.string.other_apps_url_prayertime));

        HijriAppDescriptor quranApp = new HijriAppDescriptor(R.drawable.ic_quran,
                getString(R.string.common_pages_quran),
                getString(R.string.other_apps_url_quran));

        HijriAppDescriptor hijriApp = new HijriAppDescriptor(R.drawable.ic_hijri,
                getString(R.string.common_pages_hijri_calendar),
                getString(R.string.other_apps_url_hijri));

        HijriAppDescriptor duaApp = new HijriAppDescriptor(2130837647,
                getString(R.string.common_pages_dua),
                getString(R.string.other_apps_url_dailyduas));

        HijriAppDescriptor zakatApp = new HijriAppDescriptor(2130837656,
                "Zakat Calculator",
                "market://details?id=com.example.newhitungzakat");

        apps.add(prayerTimesApp);
        apps.add(quranApp);
        apps.add(hijriApp);
        apps.add(duaApp);
        apps.add(zakatApp);

        // The running app's package name from ApplicationInfo is compared with each entry's
        // stripped URL, ignoring case.
        String currentApp = getActivity().getApplicationInfo().packageName;

        // Hide the running app from the list
        for (int i = 0; i < apps.size(); i++) {
            HijriAppDescriptor hijriAppDescriptor = apps.get(i);
            // A URL without that prefix is left whole by replace and is compared as it stands.
            String packageName = hijriAppDescriptor.getUrl().replace("market://details?id=", "");

            if (packageName.equalsIgnoreCase(currentApp)) {
                apps.remove(i);
            }
        }

        // apps is handed to the adapter and read again in onItemClick, so a position in the list
        // view indexes the same entry.
        appsListView.setAdapter(new HijriAppsListAdapter(getActivity(), R.layout.design_bottom_sheet_dialog, apps));
        appsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HijriAppDescriptor clickedItem = apps.get(position);

                Uri uri = Uri.parse(clickedItem.getUrl());
                // Uri.toString gives back the parsed string, so this strips the same prefix as the
                // filtering loop.
                String targetPackage = uri.toString().replace("market://details?id=", "");

                // An installed app is launched through openApp. Otherwise the market URI goes to
                // the store app, with the store's web page as the fallback.
                if (isPackageInstalled(targetPackage, getActivity().getApplicationContext())) {
                    openApp(getActivity().getApplicationContext(), targetPackage);
                } else {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // No store app: the store's web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + targetPackage)));
                    }
                }

            }
        });

        return rootView;
    }

    /**
     * Reports whether the package manager knows the package. getPackageInfo returns normally for
     * an installed package and throws NameNotFoundException otherwise. The GET_ACTIVITIES flag
     * only widens what is fetched, not the answer.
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
     * Starts the package's launcher activity. getLaunchIntentForPackage returns null for a package
     * with no launchable activity, and that case is folded into the same catch as an unknown
     * package. Such a tap only prints a stack trace and opens nothing.
     */
    void openApp(Context context, String packageName) {
        try {
            Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (i == null) {
                throw new PackageManager.NameNotFoundException();
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
