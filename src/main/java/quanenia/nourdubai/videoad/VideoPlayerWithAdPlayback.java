package quanenia.nourdubai.videoad;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the content and the ads in one VideoPlayer. It keeps the content path and position while
 * an ad takes the player, and tells the listener when the content (not an ad) plays to its end.
 */
public class VideoPlayerWithAdPlayback {

    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    private VideoPlayer mVideoPlayer;
    private ViewGroup mAdUiContainer;
    private String mContentVideoUrl;
    private boolean mIsAdDisplayed;
    private boolean mVideoPlayerStartPlaying;
    private int mSavedContentPosition;
    private int mSavedAdPosition;
    private OnContentCompleteListener mOnContentCompleteListener;
    private VideoAdPlayer mVideoAdPlayer;
    private ContentProgressProvider mContentProgressProvider;
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks = new ArrayList<>();

    public VideoPlayerWithAdPlayback(VideoPlayer videoPlayer, ViewGroup adUiContainer) {
        mVideoPlayer = videoPlayer;
        mAdUiContainer = adUiContainer;
    }

    /**
     * Sends the end or an error of the playing file to the ad callbacks while an ad is displayed,
     * and the end of the content to the listener.
     */
    public void init() {
        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onCompleted() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onEnded();
                    }
                } else if (mOnContentCompleteListener != null) {
                    mOnContentCompleteListener.onContentComplete();
                }
            }

            @Override
            public void onError() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onError();
                    }
                }
            }
        });

        // Plays an IMA ad in the same player and reports its progress.
        mVideoAdPlayer = new VideoAdPlayer() {
            @Override
            public void loadAd(String url) {
                mIsAdDisplayed = true;
                mVideoPlayer.setVideoPath(url);
            }

            @Override
            public void playAd() {
                mVideoPlayer.play();
                for (VideoAdPlayerCallback callback : mAdCallbacks) {
                    callback.onPlay();
                }
            }

            @Override
            public void pauseAd() {
                mVideoPlayer.pause();
                for (VideoAdPlayerCallback callback : mAdCallbacks) {
                    callback.onPause();
                }
            }

            @Override
            public void stopAd() {
                mVideoPlayer.stopPlayback();
            }

            @Override
            public void addCallback(VideoAdPlayerCallback callback) {
                mAdCallbacks.add(callback);
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback callback) {
                mAdCallbacks.remove(callback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                if (!mIsAdDisplayed || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(), mVideoPlayer.getDuration());
            }
        };

        // Reports the content's progress, so IMA can place its mid-rolls.
        mContentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                if (mIsAdDisplayed || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(), mVideoPlayer.getDuration());
            }
        };
    }

    public void setOnContentCompleteListener(OnContentCompleteListener listener) {
        mOnContentCompleteListener = listener;
    }

    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public ViewGroup getAdUiContainer() {
        return mAdUiContainer;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return mVideoAdPlayer;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return mContentProgressProvider;
    }

    /**
     * Only keeps the content path; the player is not touched.
     */
    public void setContentVideoPath(String contentVideoUrl) {
        mContentVideoUrl = contentVideoUrl;
    }

    /**
     * Loads the content path and plays it from the start.
     */
    public void playVideo() {
        playContent(0);
    }

    public boolean getVideoPlayerStartPlaying() {
        return mVideoPlayerStartPlaying;
    }

    public int getCurrentPosition() {
        return mVideoPlayer.getCurrentPosition();
    }

    public boolean isAdDisplayed() {
        return mIsAdDisplayed;
    }

    public boolean getIsAdDisplayed() {
        return mIsAdDisplayed;
    }

    public void setAdDisplayed(boolean isAdDisplayed) {
        mIsAdDisplayed = isAdDisplayed;
    }

    /**
     * Keeps the position of whatever plays: the ad's while an ad is displayed, else the content's.
     */
    public void savePosition() {
        if (mIsAdDisplayed) {
            mSavedAdPosition = mVideoPlayer.getCurrentPosition();
        } else {
            mSavedContentPosition = mVideoPlayer.getCurrentPosition();
        }
    }

    /**
     * Keeps the content position before a local ad takes the player.
     */
    public void savePositionMidroll() {
        mSavedContentPosition = mVideoPlayer.getCurrentPosition();
    }

    /**
     * Seeks back to the position savePosition kept.
     */
    public void restorePosition() {
        mVideoPlayer.seekTo(mIsAdDisplayed ? mSavedAdPosition : mSavedContentPosition);
    }

    public void pauseContentForAdPlayback() {
        savePositionMidroll();
        mVideoPlayer.stopPlayback();
        mIsAdDisplayed = true;
    }

    public void resumeContentAfterAdPlayback() {
        playContent(mSavedContentPosition);
    }

    /**
     * Puts the content path back after a local ad and plays it from the kept content position.
     */
    public void restartVideoAfterMidRoll() {
        mVideoPlayer.stopPlayback();
        playContent(mSavedContentPosition);
    }

    private void playContent(int position) {
        mIsAdDisplayed = false;
        mVideoPlayer.setVideoPath(mContentVideoUrl);
        mVideoPlayer.seekTo(position);
        mVideoPlayer.play();
        mVideoPlayerStartPlaying = true;
    }
}
