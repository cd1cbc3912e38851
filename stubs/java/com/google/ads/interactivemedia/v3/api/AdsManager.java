// Stand-in for the IMA ads SDK: it plays no ad and fetches nothing.
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

/**
 * init() fires LOADED; start() fires CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED and
 * ALL_ADS_COMPLETED at once, since there is no ad to play in between.
 */
public class AdsManager {

    private final List<AdEvent.AdEventListener> mListeners = new ArrayList<>();

    /** The stand-in never fails, so error listeners are not kept. */
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        mListeners.add(listener);
    }

    public void init() {
        fire(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mListeners.clear();
    }

    // A copy, since a listener may destroy this manager while the event is delivered.
    private void fire(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener listener : new ArrayList<>(mListeners)) {
            listener.onAdEvent(event);
        }
    }
}
