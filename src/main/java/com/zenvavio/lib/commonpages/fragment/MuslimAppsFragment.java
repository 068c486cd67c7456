/*
 * Shows a grid of four related apps, bound by AppsGridAdapter. Each cell is an AppDescriptor with
 * a name from string resources, an icon and a hard-coded market link. Tapping a cell opens its
 * market link directly, without checking whether the app is installed. If no activity can handle
 * market URIs, the same package opens on the store's web page by swapping the link prefix. Unlike
 * the list fragment, this one does not remove the running app's own entry.
 */
package com.zenvavio.lib.commonpages.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenvavio.lib.commonpages.adapter.AppsGridAdapter;
import com.zenvavio.lib.commonpages.model.AppDescriptor;

import java.util.ArrayList;
import java.util.List;

import minevia.quranandmuslim_malay.R;

public class MuslimAppsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_pages_muslim_apps_fragment, container, false);

        // Declared final for use in the listener below, though the listener never reads it.
        final GridView appsGridView = rootView.findViewById(R.id.muslim_apps_gridview);

        // Declared final so the click listener can index it by grid position; the order of the add
        // calls below is the display order.
        final List<AppDescriptor> muslimAppDescriptorList = new ArrayList<>();

        AppDescriptor prayerTimesApp = new AppDescriptor();
        prayerTimesApp.setName(getString(R.string.common_pages_prayer_times));
        prayerTimesApp.setIconId(R.drawable.ic_prayertimes);
        // Each link must start with the exact market prefix, because the fallback builds the web
        // link by replacing that prefix as plain text.
        prayerTimesApp.setUrl("market://details?id=com.zenvavio.prayertime");

        muslimAppDescriptorList.add(prayerTimesApp);

        AppDescriptor quranApp = new AppDescriptor();
        quranApp.setName(getString(R.string.common_pages_quran));
        quranApp.setIconId(R.drawable.ic_quran);
        quranApp.setUrl("market://details?id=com.zenvavio.quran");

        muslimAppDescriptorList.add(quranApp);

        AppDescriptor hijriCalendarApp = new AppDescriptor();
        hijriCalendarApp.setName(getString(R.string.common_pages_hijri_calendar));
        hijriCalendarApp.setIconId(R.drawable.ic_hijri);
        hijriCalendarApp.setUrl("market://details?id=com.zenvavio.hijri");

        muslimAppDescriptorList.add(hijriCalendarApp);

        AppDescriptor duaApp = new AppDescriptor();
        duaApp.setName(getString(R.string.common_pages_dua));
        duaApp.setIconId(R.drawable.ic_daily_dua);
        duaApp.setUrl("market://details?id=com.zenvavio.dailyduas");

        muslimAppDescriptorList.add(duaApp);

        // The adapter and the click listener share this list, so a tapped position picks the
        // matching descriptor.
        appsGridView.setAdapter(new AppsGridAdapter(getActivity(), muslimAppDescriptorList));
        appsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //langsung buka market
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(muslimAppDescriptorList.get(position).getUrl()));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    // No store app: the store's web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(muslimAppDescriptorList.get(position).getUrl()
                            .replace("market://details?id=", "https://play.google.com/store/apps/details?id="))));
                }
            }
        });

        return rootView;
    }
}
