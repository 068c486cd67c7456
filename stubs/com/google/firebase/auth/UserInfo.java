// Stand-in for Firebase Authentication: an account's sign-in provider.
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
