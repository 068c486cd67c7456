// Stand-in for Google Sign-In (a sign-in service, not rebuilt): the sign-in screen is
// signin.AccountPickerActivity; the account is the data Intent handed back to onActivityResult, with
// the extras "id", "email", "name" and "photo". No data or no "id" counts as a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignIn {
    /** The status code of a sign-in the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        if (data == null || data.getStringExtra("id") == null) source.setException(new ApiException(SIGN_IN_CANCELLED));
        else source.setResult(new GoogleSignInAccount(data.toUri(0)));
        return source.getTask();
    }
}
