// Stand-in for the Facebook SDK's LoginResult: carries the access token of a successful login.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
