// Stand-in for Firebase Authentication (a sign-in service, not rebuilt): signing in with a credential
// makes its account the current user, whose uid is the account's id; signing out forgets it. The
// credential's token is the data Intent (as a URI) that the sign-in screen handed back, with the
// extras "id", "email", "name" and "photo".
package com.google.firebase.auth;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.net.URISyntaxException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        Intent account = null;
        try {
            account = credential.token == null ? null : Intent.parseUri(credential.token, 0);
        } catch (URISyntaxException e) {
            // no account: fails below
        }
        if (account == null || account.getStringExtra("id") == null) {
            source.setException(new IllegalArgumentException("The credential holds no account"));
            return source.getTask();
        }
        final FirebaseUser user = new FirebaseUser(account.getStringExtra("id"), account.getStringExtra("email"),
                account.getStringExtra("name"), account.getStringExtra("photo"), credential.provider);
        currentUser = user;
        source.setResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
    }
}
