/*
 * Loads every entry of one group from the "dua" table on a background thread, as a list of Dua,
 * whether or not it is marked as a favourite. The constructor fixes the group, and
 * loadInBackground queries through the helper inherited from AbstractQueryLoader. It then maps
 * each cursor row in order and closes the cursor in a finally block. An empty or missing cursor
 * yields an empty list.
 */
package com.galvivia.hisnulmuslim.loader;

import android.content.Context;
import android.database.Cursor;

import com.galvivia.hisnulmuslim.model.Dua;

import java.util.ArrayList;
import java.util.List;

public class DuaDetailsLoader
        extends AbstractQueryLoader<List<Dua>> {

    private int mGroup;

    public DuaDetailsLoader(Context context, int group) {
        super(context);
        mGroup = group;
    }

    @Override
    public List<Dua> loadInBackground() {
        Cursor dataCursor = null;
        List<Dua> listData = new ArrayList<Dua>();
        try {
            // The where clause filters on the group id alone. Indexes 0 to 4 read below depend on
            // this column order.
            dataCursor = mDbHelper.getDb().query("dua", new String[] {
                    "_id", "fav", "ar_dua", "en_translation",
                    "en_reference"
            },
                    "group_id="
                            + mGroup,
                    null,
                    null, null, null);
            if (dataCursor != null && dataCursor.moveToFirst()) {
                do {
                    int id = Integer.parseInt(dataCursor.getString(0));
                    // Only a stored value of exactly 1 counts as liked; 0, 2 or any other value
                    // give false.
                    boolean like = dataCursor.getInt(1) == 1;
                    String ar = dataCursor.getString(2);
                    String en = dataCursor.getString(3);
                    String ref = dataCursor.getString(4);
                    listData.add(new Dua(id, like, ar, en, ref));
                } while (dataCursor.moveToNext());
            }
        } finally {
            if (dataCursor != null) {
                dataCursor.close();

            }

        }
        return listData;
    }

}
