// Replacement for Firebase Realtime Database: a location in the shared tree (see FirebaseDatabase).
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, null, 0);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, this.path + "/" + path);
    }

    /** A child with a new key; keys made later sort after it. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public String getKey() {
        return key();
    }

    /** Stores a String, Boolean, number, Map, List or bean (by its fields) here; null removes. */
    public void setValue(Object value) {
        db.write(path, FirebaseDatabase.plain(FirebaseDatabase.GSON.toJsonTree(value)));
    }

    public void removeValue() {
        db.write(path, null);
    }
}
