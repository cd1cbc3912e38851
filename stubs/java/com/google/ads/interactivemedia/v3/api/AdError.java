// Stand-in for the IMA ads SDK: it plays no ad and fetches nothing.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }
}
