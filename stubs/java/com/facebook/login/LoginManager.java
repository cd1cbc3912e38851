// Stand-in for the Facebook SDK's LoginManager. Logging in asks the host for a result:
// activity.startActivityForResult(Intent action "com.facebook.LOGIN", extra "permissions"
// (ArrayList<String>), REQUEST_CODE). The host answers through the activity's onActivityResult,
// which hands it to CallbackManager.onActivityResult. Result Intent extras (Strings): "id" and
// "name" (required for a success), "email" (optional). RESULT_OK with an account -> onSuccess,
// RESULT_CANCELED -> onCancel, otherwise onError. GraphRequest.newMeRequest then answers with
// that account as JSON.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions)), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callback = callback;
    }
}
