package quanenia.nourdubai.videoad;

/**
 * A video player that plays both the content and the ads, one file at a time.
 */
public interface VideoPlayer {

    void play();

    void pause();

    void stopPlayback();

    void setVideoPath(String videoUrl);

    void seekTo(int videoPosition);

    int getCurrentPosition();

    int getDuration();

    void addPlayerCallback(PlayerCallback callback);

    /**
     * Told when the current file plays to its end or fails.
     */
    interface PlayerCallback {
        void onCompleted();

        void onError();
    }
}
