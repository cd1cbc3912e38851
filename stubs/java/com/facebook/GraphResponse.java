// Stand-in for the Facebook SDK's GraphResponse: the stand-in's requests never fail, so no error.
package com.facebook;

public class GraphResponse {
    public FacebookException getError() {
        return null;
    }
}
