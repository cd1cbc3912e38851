// Stand-in for Google Play services' Auth (Google sign-in). GoogleSignInApi.getSignInIntent gives
// an Intent with action "com.google.android.gms.auth.GOOGLE_SIGN_IN" for the activity to start for
// a result; the host answers through the activity's onActivityResult. Result Intent extras
// (Strings): "id" (its presence makes a success), "name", "email", "family_name". No Intent or no
// "id" is a failure. A missing "email" reads as "" (GoogleSignInAccount.getEmail).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>();
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
