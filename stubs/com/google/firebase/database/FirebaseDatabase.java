// Replacement for Firebase Realtime Database (its server can't be had here): one JSON tree shared
// by everyone using the app on this machine, kept in tree.json under the folder named by the
// system property "firebase.database.dir" (default: firebase-database in java.io.tmpdir). Writes
// are saved at once under a file lock; a change made by another process is read back within a
// second. Listeners hear of every change on the main thread, as with the real service.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    static final Gson GSON = new Gson();

    private final File dir;
    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Timer watcher = new Timer("firebase-database-watcher", true);
    private final List<Query.Registration> registrations = new ArrayList<>();
    /** The whole tree: maps (never changed once stored: a write copies the maps on its path) and leaves. */
    private Object root;
    private volatile String stamp = "";
    private long lastPushTime;

    private FirebaseDatabase(File dir) {
        this.dir = dir;
        file = new File(dir, "tree.json");
        reload();
        watcher.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!stamp.equals(stampOf(file))) main.post(new Runnable() {
                    @Override
                    public void run() {
                        sync();
                    }
                });
            }
        }, 1000, 1000);
    }

    public static synchronized FirebaseDatabase getInstance() {
        File dir = new File(System.getProperty("firebase.database.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-database").getPath()));
        if (instance == null || !instance.dir.equals(dir)) {
            if (instance != null) instance.watcher.cancel();
            instance = new FirebaseDatabase(dir);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    static String[] keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) if (!key.isEmpty()) keys.add(key);
        return keys.toArray(new String[0]);
    }

    synchronized Object at(String path) {
        Object node = root;
        for (String key : keys(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /** Stores value (null removes) at path, then tells the listeners. */
    synchronized void write(String path, Object value) {
        dir.mkdirs();
        try (RandomAccessFile lockFile = new RandomAccessFile(new File(dir, "tree.lock"), "rw");
             FileLock lock = lockFile.getChannel().lock()) {
            if (!stamp.equals(stampOf(file))) reload();
            root = put(root, keys(path), 0, value);
            File tmp = new File(dir, "tree.json.tmp");
            Files.write(tmp.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            stamp = stampOf(file);
        } catch (IOException e) {
            throw new DatabaseException("Can't save " + file + ": " + e.getMessage());
        }
        notifyListeners();
    }

    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) map.remove(keys[i]);
        else map.put(keys[i], child);
        return map.isEmpty() ? null : map;
    }

    synchronized String pushKey() {
        long time = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        lastPushTime = time;
        return String.format("-%011x%04x", time, (int) (Math.random() * 0x10000));
    }

    /** Reads the file again if another process changed it, and tells the listeners. */
    synchronized void sync() {
        if (!stamp.equals(stampOf(file))) {
            reload();
            notifyListeners();
        }
    }

    private void reload() {
        stamp = stampOf(file);
        try {
            root = file.isFile() ? plain(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))) : null;
        } catch (IOException | RuntimeException e) {
            root = null;
        }
    }

    private static String stampOf(File f) {
        return f.lastModified() + ":" + f.length();
    }

    /** The stored form of a JSON value: TreeMap, String, Boolean, Long or Double; null when empty. */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            String number = p.getAsString();
            return number.contains(".") || number.contains("e") || number.contains("E") ? (Object) p.getAsDouble() : (Object) p.getAsLong();
        }
        Map<String, Object> map = new TreeMap<>();
        if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) map.put(String.valueOf(i), plain(e.getAsJsonArray().get(i)));
        } else {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) map.put(entry.getKey(), plain(entry.getValue()));
        }
        map.values().removeAll(Arrays.asList((Object) null));
        return map.isEmpty() ? null : map;
    }

    synchronized void add(Query.Registration registration) {
        sync();
        if (!registration.once) registrations.add(registration);
        registration.update(this, true);
    }

    synchronized void remove(String path, Object listener) {
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.query.path.equals(path)) registrations.remove(registration);
        }
    }

    private void notifyListeners() {
        for (Query.Registration registration : new ArrayList<>(registrations)) registration.update(this, false);
    }

    /** Runs an event on the main thread later, unless its listener has been removed by then. */
    void post(final Query.Registration registration, final Runnable event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                boolean live;
                synchronized (FirebaseDatabase.this) {
                    live = registration.once || registrations.contains(registration);
                }
                if (live) event.run();
            }
        });
    }
}
