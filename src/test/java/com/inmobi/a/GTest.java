/*
 * Tests the updater `g` against a timestamp kept under the key "carb_last_update_ts". `setUp`
 * initialises the shared context and resets that timestamp to 0. `runAndWait` then drives one
 * update with a given interval in seconds, waits for the run to finish, and returns the stored
 * timestamp. The second test passes two entries to `g`'s list filter and expects only the one
 * whose package is not installed to remain.
 */
package com.inmobi.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GTest {

    @Before
    public void setUp() {
        com.inmobi.commons.a.a.a(RuntimeEnvironment.getApplication());
        new a_2().a.a("carb_last_update_ts", 0);
    }

    static long runAndWait(g updater, long intervalSeconds) throws InterruptedException {
        p.a config = new p.a();
        config.d = intervalSeconds;
        updater.a(config);
        // Polls every 10 ms, up to 200 times (about 2 s), while `updater.c` stays true. If the run
        // is still going after that, the assertion on the next line fails instead of reading a
        // half-written timestamp.
        for (int i = 0; i < 200 && updater.c; i++) Thread.sleep(10);
        assertEquals(false, updater.c);
        return updater.d.a.b("carb_last_update_ts", 0);
    }

    @Test
    public void updateRunsWhenDueAndNotAgainWithinItsInterval() throws Exception {
        g updater = new g();
        // The first run is due because `setUp` zeroed the timestamp, so it stores a non-zero one.
        // The 5 ms sleep makes sure that any later run would store a different value.
        long first = runAndWait(updater, 3600);
        assertNotEquals(0, first);
        Thread.sleep(5);
        // A second call with the same 3600 s interval comes well within the hour, so nothing runs
        // and the timestamp is unchanged. With an interval of 0 the update is due at once, so the
        // timestamp moves.
        assertEquals(first, runAndWait(updater, 3600));
        assertNotEquals(first, runAndWait(updater, 0));
    }

    @Test
    public void onlyAppsThatAreNotInstalledAreReported() {
        // Under Robolectric the application's own package counts as installed and
        // "com.example.absent" does not, so only the second entry is kept.
        List kept = g.access$6300(Arrays.asList(new d(RuntimeEnvironment.getApplication().getPackageName()), new d("com.example.absent")));
        assertEquals(1, kept.size());
        assertEquals("com.example.absent", ((d) kept.get(0)).a);
    }
}
