// Replacement for Firebase Realtime Database: the value of one location at one moment.
package com.google.firebase.database;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A String, Boolean, Long, Double or Map; null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    /** The value as an object of the class, filled by field name; throws DatabaseException when it doesn't fit. */
    public <T> T getValue(Class<T> valueType) {
        try {
            return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
        } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
            throw new DatabaseException("Can't convert " + value + " to " + valueType.getName());
        }
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String[] keys = FirebaseDatabase.keys(path);
        for (String k : keys) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return new DataSnapshot(keys.length == 0 ? key : keys[keys.length - 1], node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
