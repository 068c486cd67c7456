/*
 * Starts a background update on a new thread when the stored last-update timestamp is missing or
 * old enough, with flag c marking a run in progress. Static helpers taking the updater send a
 * request built from the stored config, keep only the d entries whose package is not installed
 * here, send a report of that list with the response, and clear the flag.
 */
package com.inmobi.a;

import android.content.Context;
import android.content.pm.PackageManager;

import com.inmobi.commons.a.a;

import java.util.ArrayList;
import java.util.List;

public class g {
    private static final String a_3 = "g";
    p.a b;
    boolean c = false;
    a_2 d = new a_2();
    private e e_2 = new e();

    g() {
    }

    static boolean access$6100(g updater) {
        updater.c = false;
        return false;
    }

    public final synchronized void a(p.a config) {
        this.b = config;
        if (!this.c) {
            long lastUpdate = this.d.a.b("carb_last_update_ts", 0L);
            // Due when no timestamp is stored (0) or at least b.d seconds have passed; e.g. b.d =
            // 3600 and a stamp 600000 ms old gives 600000 < 3600000, so nothing starts.
            boolean due = lastUpdate == 0 || System.currentTimeMillis() - lastUpdate >= this.b.d * 1000;
            if (!due) {
                return;
            }
            // Set before the thread starts so a second call made while it runs skips the check
            // entirely; access$6100 resets it.
            this.c = true;
            new Thread(new g$1(this)).start();
        }
    }

    // Whether a package with the given name is installed.
    private static boolean a(String packageName) {
        Context context = a.b();
        if (context == null) {
            return false;
        }
        boolean installed = false;
        // getPackageInfo throws when the package is absent, so any exception, like a null context
        // above, reads as not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            installed = true;
        } catch (Exception ignored) {
        }
        return installed;
    }

    static c access$6200(g updater) {
        b_2 request = new b_2(updater.b.b, updater.b.e, updater.b.f, o.a().d());
        request.v = updater.b.h;
        request.r = updater.b.g * 1000;
        request.s = updater.b.g * 1000;
        return e.a(request);
    }

    // Keeps only the entries whose package is not installed.
    static List access$6300(List list) {
        List notInstalled = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!a(((d) list.get(i)).a)) {
                notInstalled.add(list.get(i));
            }
        }
        return notInstalled;
    }

    static void access$6400(g updater, c response, List list) {
        f report = new f(updater.b.c, updater.b.e, updater.b.f, o.a().d(), list, response);
        report.r = updater.b.g * 1000;
        report.s = updater.b.g * 1000;
        e.a(report);
    }
}
