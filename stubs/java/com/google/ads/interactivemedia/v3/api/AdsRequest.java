// Stand-in for the IMA ads SDK: it plays no ad and fetches nothing.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {

    private String mAdTagUrl;

    public void setAdTagUrl(String adTagUrl) {
        mAdTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return mAdTagUrl;
    }

    public void setAdDisplayContainer(AdDisplayContainer container) {
    }

    public void setContentProgressProvider(ContentProgressProvider provider) {
    }
}
