package quanenia.nourdubai.videoad;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A VideoView that is a VideoPlayer; it passes the end and the errors of each file on to its
 * callbacks.
 */
public class SampleVideoPlayer extends VideoView implements VideoPlayer {

    private final List<PlayerCallback> mCallbacks = new ArrayList<>();

    public SampleVideoPlayer(Context context) {
        super(context);
        init();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                for (PlayerCallback callback : mCallbacks) {
                    callback.onCompleted();
                }
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog.
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                for (PlayerCallback callback : mCallbacks) {
                    callback.onError();
                }
                return true;
            }
        });
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        mCallbacks.add(callback);
    }
}
