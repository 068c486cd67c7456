// Replacement for Firebase Realtime Database: a location with an optional order, filter and limit,
// and the listeners registered on it (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Query parameters here are stored without the checks Firebase makes, and child listeners never
 * hear onChildMoved, which Firebase sends when a change moves a child within the order.
 */
public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String orderBy;
    private final Object equalTo;
    private final int limitToLast;

    Query(FirebaseDatabase db, String path, String orderBy, Object equalTo, int limitToLast) {
        this.db = db;
        this.path = String.join("/", FirebaseDatabase.keys(path));
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limitToLast = limitToLast;
    }

    /**
     * A second call replaces the earlier key, while Firebase throws IllegalArgumentException when
     * orderBy calls are combined.
     */
    public Query orderByChild(String key) {
        return new Query(db, path, key, equalTo, limitToLast);
    }

    public Query equalTo(boolean value) {
        return new Query(db, path, orderBy, value, limitToLast);
    }

    /**
     * A limit of zero or less is accepted and later means no limit, and a second call replaces the
     * first; Firebase throws IllegalArgumentException for both.
     */
    public Query limitToLast(int limit) {
        return new Query(db, path, orderBy, equalTo, limit);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.add(new Registration(this, listener, true));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.add(new Registration(this, listener, false));
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.add(new Registration(this, listener, false));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.remove(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.remove(path, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The value here as this query sees it: children filtered by equalTo, ordered by orderBy, limited. */
    Object value() {
        Object value = db.at(path);
        // Without orderByChild, equalTo is ignored here, while Firebase then filters children by
        // priority.
        if (orderBy == null || !(value instanceof Map)) return value;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) value).entrySet());
        if (equalTo != null) entries.removeIf(e -> !equalTo.equals(new DataSnapshot(null, e.getValue()).child(orderBy).getValue()));
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int c = compareValues(new DataSnapshot(null, a.getValue()).child(orderBy).getValue(), new DataSnapshot(null, b.getValue()).child(orderBy).getValue());
                return c != 0 ? c : a.getKey().compareTo(b.getKey());
            }
        });
        if (limitToLast > 0 && entries.size() > limitToLast) entries = entries.subList(entries.size() - limitToLast, entries.size());
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) map.put(e.getKey(), e.getValue());
        return map.isEmpty() ? null : map;
    }

    /** The service's order of child values: missing, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    /** One listener on one query. It remembers what it was last told, so it hears only of changes. */
    static class Registration {
        final Query query;
        final Object listener;
        final boolean once;
        private Object last;

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }

        void update(FirebaseDatabase db, boolean first) {
            Object value = query.value();
            if (!first && Objects.equals(value, last)) return;
            Object before = first ? null : last;
            last = value;
            if (listener instanceof ValueEventListener) {
                final DataSnapshot snapshot = new DataSnapshot(query.key(), value);
                db.post(this, () -> ((ValueEventListener) listener).onDataChange(snapshot));
                return;
            }
            final ChildEventListener l = (ChildEventListener) listener;
            Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : Collections.<String, Object>emptyMap();
            Map<String, Object> now = value instanceof Map ? (Map<String, Object>) value : Collections.<String, Object>emptyMap();
            for (Map.Entry<String, Object> e : old.entrySet()) {
                if (!now.containsKey(e.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                    db.post(this, () -> l.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                final String previousKey = previous;
                if (!old.containsKey(e.getKey())) db.post(this, () -> l.onChildAdded(snapshot, previousKey));
                else if (!old.get(e.getKey()).equals(e.getValue())) db.post(this, () -> l.onChildChanged(snapshot, previousKey));
                previous = e.getKey();
            }
        }
    }
}
