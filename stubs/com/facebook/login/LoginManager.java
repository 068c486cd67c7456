// Stand-in for Facebook Login (a sign-in service, not rebuilt): the login screen is
// signin.AccountPickerActivity; the account is the data Intent handed back to onActivityResult under
// REQUEST_CODE, with the extras "id", "email", "name" and "photo" (see CallbackManager).
package com.facebook.login;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

import signin.AccountPickerActivity;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(fragment.getContext(), AccountPickerActivity.class);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
