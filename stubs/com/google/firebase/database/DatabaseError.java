// Replacement for Firebase Realtime Database: why a listener was cancelled (the local tree never cancels one).
package com.google.firebase.database;

public class DatabaseError {
}
