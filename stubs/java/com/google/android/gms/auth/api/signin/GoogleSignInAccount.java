// Stand-in for Google Play services' GoogleSignInAccount: the account from the result Intent;
// an absent e-mail reads as "".
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String id, displayName, email, familyName;

    public GoogleSignInAccount(String id, String displayName, String email, String familyName) {
        this.id = id;
        this.displayName = displayName;
        this.email = email == null ? "" : email;
        this.familyName = familyName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getFamilyName() {
        return familyName;
    }
}
