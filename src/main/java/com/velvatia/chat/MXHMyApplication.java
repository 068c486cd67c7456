/*
 * Application subclass that turns on MultiDex, exposes itself as a static instance set in
 * onCreate, and caches the current user.
 */
package com.velvatia.chat;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAppUtils;

public class MXHMyApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs.
     */
    private static MXHMyApplication mInstance;

    private MXHUser mUser = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that secondary dex files load before any other app
        // code runs.
        MultiDex.install(this);
    }

    public MXHUser getCurrentUser() {
        // A missing user, or one with an empty id, is loaded again through MXHAppUtils.getUser on
        // every call.
        if(mUser == null || TextUtils.isEmpty(mUser.getUserId())){
            mUser = MXHAppUtils.getUser(this);
        }
        return mUser;
    }

    /**
     * Only replaces the cached user held in memory.
     */
    public void setUser(MXHUser user) {
        this.mUser = user;
    }

    public static MXHMyApplication getInstance() {
        return mInstance;
    }
}
