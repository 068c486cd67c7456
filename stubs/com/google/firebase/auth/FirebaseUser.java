// Stand-in for Firebase Authentication: the signed-in account (see FirebaseAuth).
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.List;

/**
 * Values are fixed at construction; getIdToken gives the uid at once, where Firebase returns a
 * signed ID token.
 */
public class FirebaseUser implements UserInfo {
    private final String uid, email, displayName, photoUrl, provider;

    FirebaseUser(String uid, String email, String displayName, String photoUrl, String provider) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.provider = provider;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public boolean isAnonymous() {
        return false;
    }

    /** The one provider the account signed in with ("google.com" or "facebook.com"). */
    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(new UserInfo() {
            @Override
            public String getProviderId() {
                return provider;
            }
        });
    }

    public Task<String> getIdToken(boolean forceRefresh) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult(uid);
        return source.getTask();
    }
}
