// Stand-in for Facebook Login: hands the result of the login screen to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** A result with the extra "id" logs in; one without is a cancel (RESULT_CANCELED) or an error. */
    class Impl implements CallbackManager {
        public FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.REQUEST_CODE || callback == null) return false;
            if (data != null && data.getStringExtra("id") != null) {
                callback.onSuccess(new LoginResult(new AccessToken(data.toUri(0))));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("The login returned no account"));
            }
            return true;
        }
    }
}
