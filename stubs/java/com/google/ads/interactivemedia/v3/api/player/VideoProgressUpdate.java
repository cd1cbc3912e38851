// Stand-in for the IMA ads SDK: it plays no ad and fetches nothing.
package com.google.ads.interactivemedia.v3.api.player;

/** A position and a duration in milliseconds; -1 for both while not ready. */
public class VideoProgressUpdate {

    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long mCurrentTimeMs;
    private final long mDurationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        mCurrentTimeMs = currentTimeMs;
        mDurationMs = durationMs;
    }

    public long getCurrentTimeMs() {
        return mCurrentTimeMs;
    }

    public long getDurationMs() {
        return mDurationMs;
    }
}
