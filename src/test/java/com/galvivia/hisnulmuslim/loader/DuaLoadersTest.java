/*
 * Runs the loaders for group 10 directly on the test thread and checks that `DuaDetailsLoader`
 * returns the group's three duas, with the first one referenced to Al-Bukhari. It then marks the
 * second dua as a favourite in the database and checks that `BookmarkDetailsLoader` for the same
 * group returns only that dua.
 */
package com.galvivia.hisnulmuslim.loader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galvivia.hisnulmuslim.model.Dua;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DuaLoadersTest {

    @Test
    public void loadersReturnTheGroupsDuasAndItsFavourites() {
        Context c = RuntimeEnvironment.getApplication();
        DuaDetailsLoader all = new DuaDetailsLoader(c, 10);
        List<Dua> duas = all.loadInBackground();
        assertEquals(3, duas.size());
        assertEquals("Al-Bukhari", duas.get(0).ref);

        // The favourite flag is written through the first loader's own database helper, with the
        // id bound as a parameter. The later `BookmarkDetailsLoader` sees the change only because
        // it reads the same database.
        all.mDbHelper.getDb().execSQL("UPDATE dua SET fav = 1 WHERE _id = ?", new Object[]{duas.get(1).id});
        List<Dua> favs = new BookmarkDetailsLoader(c, 10).loadInBackground();
        assertEquals(1, favs.size());
        assertEquals(duas.get(1).en, favs.get(0).en);
    }
}
