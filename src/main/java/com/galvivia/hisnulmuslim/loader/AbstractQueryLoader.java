package com.galvivia.hisnulmuslim.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import app.welverex.DbWelverex;

/**
 * Base of the dua loaders: mDbHelper.getDb() opens the Hisnul Muslim database, which holds the
 * `dua` table beside the Welverex chapters.
 */
public abstract class AbstractQueryLoader<T> extends AsyncTaskLoader<T> {

    protected DbWelverex mDbHelper;

    public AbstractQueryLoader(Context context) {
        super(context);
        mDbHelper = new DbWelverex(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
