// Replacement for Firebase Realtime Database: hears the whole value of a location, now and on each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
