// Stand-in for the IMA ads SDK: it plays no ad and fetches nothing.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {

    public enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    private final AdEventType mType;

    public AdEvent(AdEventType type) {
        mType = type;
    }

    public AdEventType getType() {
        return mType;
    }
}
