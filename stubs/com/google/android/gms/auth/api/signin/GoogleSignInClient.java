// Stand-in for Google Sign-In: starts a sign-in and revokes the app's access (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import signin.AccountPickerActivity;

/**
 * revokeAccess succeeds at once without a server call, unlike Google's real client.
 */
public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, AccountPickerActivity.class);
    }

    public Task<Void> revokeAccess() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
