// Stand-in for Google Sign-In: the signed-in account; its ID token is the sign-in data as a URI,
// which the Firebase Authentication stand-in reads back.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
