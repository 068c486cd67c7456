/*
 * Replacement for Firebase Remote Config (the service can't be reached here): fetch() reads
 * "key=value" lines from the address in the system property "firebase.remoteconfig.url" (runs and
 * tests point it at a file of localserver.LocalServer); activateFetched() makes them current. An absent
 * key gives the default: false, 0 or "".
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Info info = new Info();
    private Properties active = new Properties();
    private volatile Properties fetched;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public class Info {
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

        public FirebaseRemoteConfigSettings getConfigSettings() {
            return settings;
        }
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info.settings = settings;
    }

    public Info getInfo() {
        return info;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            public void run() {
                Properties values = new Properties();
                try {
                    String url = System.getProperty("firebase.remoteconfig.url");
                    if (url == null) throw new IOException("remote config unreachable");
                    try (InputStream in = new URL(url).openStream()) {
                        values.load(in);
                    }
                    fetched = values;
                    source.setResult(null); // the task tells its listeners on the main thread
                } catch (IOException e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    public boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
