// Stand-in for an InMobi ad SDK internal (the SDK is not served here): the installed-apps
// report's background run that com.inmobi.a.g starts. It asks for the apps, reports those that
// are not installed, notes the time of the run and lets g start the next one.
package com.inmobi.a;

import java.util.List;

public class g$1 implements Runnable {
    private final g updater;

    public g$1(g updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        try {
            c response = g.access$6200(updater);
            List notInstalled = g.access$6300(response.a);
            g.access$6400(updater, response, notInstalled);
            updater.d.a.a("carb_last_update_ts", System.currentTimeMillis());
        } finally {
            g.access$6100(updater);
        }
    }
}
