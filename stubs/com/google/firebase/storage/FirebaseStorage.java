/*
 * Replacement for Firebase Storage (the service can't be reached here): objects are files under the
 * address in the system property "firebase.storage.url" (runs and tests point it at
 * localserver.LocalServer). Without the property every operation fails, as offline.
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    long maxRetryMillis = 600000;

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public void setMaxOperationRetryTimeMillis(long millis) {
        maxRetryMillis = millis;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
