/*
 * Callbacks for a video being prepared, its content ending, or a failure.
 */
package quanenia.nourdubai.interfaces;

public interface OnVideoLoaded {
    void onVideoPrepared();

    void onContentComplete();

    void onError();
}
