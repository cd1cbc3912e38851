// Stand-in for Google Play services' ConnectionResult: a connection failure and its message
// (the stand-in client never fails).
package com.google.android.gms.common;

public class ConnectionResult {
    final String errorMessage;

    public ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
