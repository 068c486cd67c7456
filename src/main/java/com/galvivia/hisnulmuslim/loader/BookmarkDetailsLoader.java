/*
 * Loads the favourite entries of one group from the "dua" table on a background thread, as a list
 * of Dua. The group number is fixed by the constructor, and loadInBackground queries the database
 * through the helper inherited from AbstractQueryLoader. It maps each row of the cursor to a Dua
 * in query order and closes the cursor before returning. When no row matches, or the query yields
 * no cursor, the result is an empty list, never null.
 */
package com.galvivia.hisnulmuslim.loader;

import android.content.Context;
import android.database.Cursor;

import com.galvivia.hisnulmuslim.model.Dua;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDetailsLoader
        extends AbstractQueryLoader<List<Dua>> {

    /**
     * Group id used in the query's where clause.
     */
    private int mGroup;

    public BookmarkDetailsLoader(Context context, int group) {
        super(context);
        mGroup = group;
    }

    @Override
    public List<Dua> loadInBackground() {
        Cursor dataCursor = null;
        List<Dua> listData = new ArrayList<Dua>();
        try {
            // The selection adds two conditions: the row must be in the group and its fav column
            // must equal 1. The cursor reads by index, so columns 0 to 4 must stay in this order.
            dataCursor = mDbHelper.getDb().query("dua", new String[] {
                    "_id", "fav", "ar_dua", "en_translation",
                    "en_reference"
            },
                    "group_id="
                            + mGroup + " AND fav= 1",
                    null,
                    null, null, null);
            if (dataCursor != null && dataCursor.moveToFirst()) {
                do {
                    // A non-numeric _id throws NumberFormatException, and the finally block still
                    // closes the cursor.
                    int id = Integer.parseInt(dataCursor.getString(0));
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
