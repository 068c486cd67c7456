// Stand-in for Facebook Login (a sign-in service, not rebuilt): the token of a login; it is the
// login data as a URI (see login.LoginManager), which the Firebase Authentication stand-in reads back.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + "}";
    }
}
