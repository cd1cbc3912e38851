// Stand-in for the Facebook SDK's CallbackManager: a result with LoginManager.REQUEST_CODE is
// handed to the callback registered through LoginManager (see LoginManager for the extras):
// RESULT_OK with extra "id" -> onSuccess, RESULT_CANCELED -> onCancel, anything else -> onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    public FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) return false;
        if (callback == null) return true;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("id"),
                    data.getStringExtra("name"), data.getStringExtra("email"))));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("no account in the login result"));
        }
        return true;
    }
}
