/*
 * Plays content video in one player and inserts ads around it. Ads come either as ad tags
 * requested through the IMA SDK or as local clips swapped into the same video view. Mid-rolls and
 * post-rolls are triggered by Handler runnables that poll the playback position and fire inside a
 * cue window. The flags hasMidRoll, hasPostRoll and isPlayingMidroll are shared across these
 * paths. They decide whether a completion event means a local clip ended, so content restarts, or
 * the content ended, so the AdsLoader is told. While a local clip plays, a skip button counts down
 * before it enables, and a timer set to the clip's duration ends the clip if it is not skipped.
 */
package quanenia.nourdubai.videoad;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import quanenia.nourdubai.R;
import quanenia.nourdubai.data.GoogleADRoll;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.interfaces.OnVideoLoaded;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with each AdsLoader and AdsManager for load, event and error callbacks, and with the
 * playback wrapper for completion of whatever the video view is playing.
 */
public class VideoPlayerController implements AdErrorEvent.AdErrorListener,
        AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, VideoPlayerWithAdPlayback.OnContentCompleteListener {

    private String TAG = VideoPlayerController.class.getSimpleName();

    private ImaSdkFactory mSdkFactory;
    /**
     * Replaced by requestAds on every request, so contentComplete in onContentComplete reaches the
     * most recently created loader.
     */
    private AdsLoader mAdsLoader;

    private Context mContext;

    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private AdsManager mAdsManager;
    private AdDisplayContainer mAdDisplayContainer;
    /**
     * A fresh dialog is built before each ad request and when a skip button appears; every dismiss
     * path checks isShowing first, so a dialog never shown is left alone.
     */
    private ProgressDialog pd;
    /**
     * Created by videoResumeTimerCounter and cancelled by updateUI once the resume seek has
     * landed.
     */
    private Timer timer;

    /**
     * Local pre-roll clip path; set only by showPreAdsLocalLoader and nulled as soon as the clip
     * starts, so it plays at most once.
     */
    private String mPreAdTagUrl;
    private String mPostAdTagUrl;
    /**
     * When non-null, showPreAdsLocalLoader defers the local pre-roll until the IMA ads report
     * ALL_ADS_COMPLETED.
     */
    private String mDefaultAdTagUrl;

    private String mMidAdLocalTagUrl;
    private String mPostAdLocalTagUrl;
    /**
     * Cue point in ms, compared with the player's current position by mStatusMidAdLocalChecker.
     */
    private int mDurationMidAdTagUrl;
    /**
     * Content length in ms; the post-roll checkers fire once playback is within its last second.
     */
    private int mDurationPostAdTagUrl;
    /**
     * Armed by showMidAdsLoader; cleared when a local mid-roll fires or when the remote cue list
     * runs out.
     */
    private boolean hasMidRoll = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this controller. Both mid-roll checkers share it.
     */
    Handler handlerMidAd = new Handler();
    /**
     * Remote mid-roll cues. Each entry is removed once its request is sent, so a cue cannot fire
     * twice.
     */
    ArrayList<GoogleADRoll> googleADRollArrayList;
    /**
     * Polls once a second for remote mid-rolls and keeps rescheduling itself while cues remain.
     */
    Runnable mStatusMidAdChecker = new Runnable() {
        @Override
        public void run() {
            // A null context or an empty or null list stops the polling and disarms mid-rolls.
            if (mContext != null && googleADRollArrayList != null && googleADRollArrayList.size() > 0) {
                for (int i=0; i<googleADRollArrayList.size(); i++) {
                    // Fires inside a 2000 ms window after the cue, strictly exclusive: a cue at
                    // 30000 fires for positions 30001 to 30999 and 31000 to 31999. Nothing fires
                    // while an ad is already displayed.
                    if(mVideoPlayerWithAdPlayback.getCurrentPosition() > googleADRollArrayList.get(i).getPosition() && mVideoPlayerWithAdPlayback.getCurrentPosition() < (googleADRollArrayList.get(i).getPosition()+2000) && hasMidRoll && !mVideoPlayerWithAdPlayback.isAdDisplayed()) {
                        // Tag URLs may carry "&amp", which is rewritten to "&" before the request.
                        String AdURL = googleADRollArrayList.get(i).getAdroll().replace("&amp", "&");
                        if(pd != null && pd.isShowing()) pd.dismiss();
                        pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
                        pd.setMessage(mContext.getResources().getString(R.string.loading));
                        requestAds(AdURL);
                        mVideoPlayerWithAdPlayback.savePosition();
                        // Drops the cue that just fired so later ticks skip it.
                        googleADRollArrayList.remove(i);
                    }
                }
                // Reschedules while the list is non-empty, even on ticks where nothing fired.
                handlerMidAd.postDelayed(mStatusMidAdChecker, 1 * 1000);
            } else {
                handlerMidAd.removeCallbacks(mStatusMidAdChecker);
                hasMidRoll = false;
            }
        }
    };

    /**
     * True while a local clip (pre, mid or post) occupies the video view. Completion handlers read
     * it to restart content instead of treating the end as the content's end.
     */
    private boolean isPlayingMidroll = false;
    /**
     * Local mid-roll poller, run every 500 ms against a 1000 ms window. Only the first list entry
     * is used.
     */
    Runnable mStatusMidAdLocalChecker = new Runnable() {
        @Override
        public void run() {
            // With a cue of 60000, the window is positions 60001 to 60999, so a 500 ms poll
            // usually lands in it at least once.
            if(mVideoPlayerWithAdPlayback.getCurrentPosition() > mDurationMidAdTagUrl && mVideoPlayerWithAdPlayback.getCurrentPosition() < (mDurationMidAdTagUrl+1000) && hasMidRoll && !mVideoPlayerWithAdPlayback.isAdDisplayed()) {
                // Stops polling and disarms before the swap, so the clip plays only once.
                handlerMidAd.removeCallbacks(mStatusMidAdLocalChecker);
                hasMidRoll = false;
                isPlayingMidroll = true;
                mVideoPlayerWithAdPlayback.savePositionMidroll();
                // Swaps the clip into the content player: stop, set the new path, rewind and play.
                // onPrepared then sees the visible skip button and starts the timers.
                mVideoPlayerWithAdPlayback.getVideoPlayer().stopPlayback();
                mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(mMidAdLocalTagUrl);
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(0);
                mVideoPlayerWithAdPlayback.getVideoPlayer().play();
                showSkipButton();
            } else {
                // Not yet in the window: poll again in 500 ms.
                handlerMidAd.postDelayed(mStatusMidAdLocalChecker, 500);
            }

        }
    };

    private boolean hasPostRoll = false;
    /**
     * Posts to the constructing thread's looper; shared by both post-roll checkers.
     */
    Handler handlerPostAd = new Handler();
    Runnable mStatusPostAdChecker = new Runnable() {
        @Override
        public void run() {
            // No upper bound. With a duration of 120000 it fires at any position above 119000,
            // including a position already past that on the first tick.
            if(mVideoPlayerWithAdPlayback.getCurrentPosition() > (mDurationPostAdTagUrl-1000) && hasPostRoll && !mVideoPlayerWithAdPlayback.isAdDisplayed()) {
                handlerPostAd.removeCallbacks(mStatusPostAdChecker);
                hasPostRoll = false;

                // The stored tag is rewritten in place, turning "&amp" into "&".
                mPostAdTagUrl = mPostAdTagUrl.replace("&amp","&");
                Log.e("", "mPostAdTagUrl =" + mPostAdTagUrl);
                if(pd != null && pd.isShowing()) pd.dismiss();
                pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
                pd.setMessage(mContext.getResources().getString(R.string.loading));
                Log.e("pause midroll", "show pd 2");
                requestAds(mPostAdTagUrl);
            } else {
                // Keeps polling every second until the trigger condition holds.
                handlerPostAd.postDelayed(mStatusPostAdChecker, 1*1000);
            }
        }
    };

    /**
     * Same trigger as the remote post-roll, but plays a local clip in the content player.
     */
    Runnable mStatusPostAdLocalChecker = new Runnable() {
        @Override
        public void run() {
            if(mVideoPlayerWithAdPlayback.getCurrentPosition() > (mDurationPostAdTagUrl-1000) && hasPostRoll && !mVideoPlayerWithAdPlayback.isAdDisplayed()) {
                handlerPostAd.removeCallbacks(mStatusPostAdLocalChecker);
                hasPostRoll = false;
                // Set so the clip's completion restarts content through onContentComplete rather
                // than calling contentComplete on the AdsLoader.
                isPlayingMidroll = true;
                mVideoPlayerWithAdPlayback.savePosition();
                mVideoPlayerWithAdPlayback.getVideoPlayer().stopPlayback();
                mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(mPostAdLocalTagUrl);
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(0);
                mVideoPlayerWithAdPlayback.getVideoPlayer().play();
                showSkipButton();
            } else {
                handlerPostAd.postDelayed(mStatusPostAdLocalChecker, 1*1000);
            }
        }
    };

    /**
     * Read by setPosition, so setVideoUrl must be called first.
     */
    String VideoURL = null;
    Handler activateDismissButtonHandler = new Handler();
    Handler adCompletedHandler = new Handler();

    /**
     * Countdown in ms, shared between activateDismissButton and the runnable it posts; each tick
     * lowers it by 1000.
     */
    int delay = 6000;

    private Button mDismissLocalAd;

    /**
     * Notified when any video is prepared and when a local clip finishes in onContentComplete.
     */
    private OnVideoLoaded videoLoader;
    /**
     * Constructor. Initializes the SDK variables and objects, sets up the skip button
     * and adds the relevant listeners.
     */
    public VideoPlayerController(Context context, VideoPlayer videoPlayer, Button dismissButton ,ViewGroup adUIContainer, OnVideoLoaded loader) {
        mContext = context;
        videoLoader = loader;
        mVideoPlayerWithAdPlayback = new VideoPlayerWithAdPlayback(videoPlayer, adUIContainer);
        mVideoPlayerWithAdPlayback.init();
        // playvideo may later replace this listener with its own.
        mVideoPlayerWithAdPlayback.setOnContentCompleteListener(this);

        // Create an AdsLoader. iMA
        mSdkFactory = ImaSdkFactory.getInstance();
        // Another AdsLoader is created on every requestAds, and the new one replaces this one.
        mAdsLoader = mSdkFactory.createAdsLoader(mContext); // create add loader
        // Add listeners for when ads are loaded and for errors.
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);

        mDismissLocalAd = dismissButton;

        // the skip button
        mDismissLocalAd.setBackgroundColor(mContext.getResources().getColor(R.color.transBlack));
        mDismissLocalAd.setAllCaps(false);
        mDismissLocalAd.setTypeface(Typeface.DEFAULT_BOLD);
        mDismissLocalAd.setGravity(Gravity.CENTER);
        mDismissLocalAd.setTextSize(14);
        mDismissLocalAd.setPadding(10,0,10,0);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the skip button to the bottom of its RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mDismissLocalAd.setLayoutParams(layoutParams);

        ((VideoView)mVideoPlayerWithAdPlayback.getVideoPlayer()).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Runs for content and ad clips alike, so the loading dialog is cleared whenever
                // any source is ready.
                if(pd != null && pd.isShowing()) {
                    pd.dismiss();
                    Log.e("", "dismiss4");
                }
                // A visible skip button means the prepared source is a local clip. Its duration
                // drives both the auto-complete timer and the skip countdown.
                if(mDismissLocalAd.getVisibility() == View.VISIBLE)
                {
                    int duration = mediaPlayer.getDuration();
                    adCompleted(duration);
                    activateDismissButton(duration);
                }
                // Guarded because the loader may be null.
                if(videoLoader != null) {
                    videoLoader.onVideoPrepared();
                }
            }
        });

    }

    /*Load local pre-roll ads */
    public void showPreAdsLocalLoader(String preAdTagUrl){

        mPreAdTagUrl = preAdTagUrl;

        // Set even when the clip is deferred, so the next completion counts as a clip ending.
        isPlayingMidroll = true;

        // Plays at once only if showAdsLoader has not been called. Otherwise the path stays stored
        // for showLocalPrerollAfterDfp, so call order decides which plays first.
        if(mDefaultAdTagUrl == null) {

            mVideoPlayerWithAdPlayback.getVideoPlayer().stopPlayback();
            mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(mPreAdTagUrl);
            mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(0);
            mVideoPlayerWithAdPlayback.getVideoPlayer().play();
            mVideoPlayerWithAdPlayback.setAdDisplayed(true);

            //remove preroll local ad
            mPreAdTagUrl = null;

            if(pd != null && pd.isShowing()) pd.dismiss();

            showSkipButton();
        }
    }

    /*Preroll Ad tag url*/
    public void showAdsLoader(final String defaultAdTagUrl){

        // The tag must be non-null; "&amp" is rewritten to "&" before the tag is stored and
        // requested.
        mDefaultAdTagUrl = defaultAdTagUrl.replace("&amp","&");
        Log.e("", "mDefaultAdTagUrl =" + mDefaultAdTagUrl);
        if(pd != null && pd.isShowing()) pd.dismiss();
        pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
        pd.setMessage(mContext.getResources().getString(R.string.loading));
        requestAds(mDefaultAdTagUrl);
    }

    /*Set Midroll local/remote depending on isLocalAd*/
    public void showMidAdsLoader(ArrayList<GoogleADRoll> googleADRolls, boolean isLocalAdMidroll){
        // Hides any leftover skip button before arming mid-rolls.
        hideSkipButton();
        hasMidRoll = true;
        this.googleADRollArrayList = googleADRolls;
        // Remote cues start polling immediately; the first run reschedules itself.
        if(!isLocalAdMidroll) {
            mStatusMidAdChecker.run();
        } else {
            // With local mid-rolls, the first entry's URL and cue point are copied into the
            // fields the local checker reads. An empty list starts no checker.
            if(googleADRolls.size() > 0) {
                mMidAdLocalTagUrl = googleADRolls.get(0).getAdroll();
                mDurationMidAdTagUrl = googleADRolls.get(0).getPosition();
                Log.e("TAG", "mMidAdLocalTagUrl =" + mMidAdLocalTagUrl);
                mStatusMidAdLocalChecker.run();
            }
        }
    }

    public void showPostAdsLoader(String postAdTagUrl, int postAdDuration, boolean isLocalAdPostroll){
        // The flag and duration are set before either checker runs, because each checker tests
        // them on its first run.
        hasPostRoll = true;
        mDurationPostAdTagUrl = postAdDuration;
        if(!isLocalAdPostroll) {
            Log.e("", "mPostAdTagUrl =" + mPostAdTagUrl);
            mPostAdTagUrl = postAdTagUrl;
            // Runs once now; the checker reschedules itself every second until it fires.
            mStatusPostAdChecker.run();
        }  else {
            mPostAdLocalTagUrl = postAdTagUrl;
            mStatusPostAdLocalChecker.run();
        }
    }

    /**
     * Creates a fresh AdsLoader and requests the ads for the given tag url.
     * onAdsManagerLoaded() is called once the ads are obtained.
     */
    private void requestAds(final String adTagUrl) {
        // Create an AdsLoader.
        mSdkFactory = ImaSdkFactory.getInstance();
        // Listeners are attached to each new loader, because callbacks reach only loaders this
        // controller has registered with.
        mAdsLoader = mSdkFactory.createAdsLoader(mContext);

        // Add listeners for when ads are loaded and for errors.
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);

        // Request video ads from DFP
        Log.e(TAG, "requestAds adTagUrl =" + adTagUrl);
        // Each request gets its own display container, bound to the wrapper's ad player and UI
        // container.
        mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
        mAdDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
        mAdDisplayContainer.setAdContainer(mVideoPlayerWithAdPlayback.getAdUiContainer());

        // Create an ad request
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(mAdDisplayContainer);
        // Gives the SDK the content playback progress for the request.
        request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        mAdsLoader.requestAds(request);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {

        Log.e("", "onAdsManagerLoaded");
        if(pd != null && pd.isShowing()) {
            pd.dismiss();
            Log.e("", "dismiss1");
        }

        // Initialize the ad manager; playback starts on the LOADED event.
        mAdsManager = adsManagerLoadedEvent.getAdsManager();
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);
        // After init, the LOADED event reaches onAdEvent, which calls start.
        mAdsManager.init();
    }

    /**
     * Destroys the current AdsManager and clears it, so pause and resume skip it until another one
     * loads.
     */
    public void pauseADS(){
        if(mAdsManager!=null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.i("ImaExample", "Event: " + adEvent.getType());

        switch (adEvent.getType()) {
            case LOADED:
                // AdEventType.LOADED will be fired when ads are ready to be played.
                Log.e("", "LOADED");
                // Starts ad playback; the manager exists here because this event comes from it.
                mAdsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                Log.e("", "CONTENT_PAUSE_REQUESTED");
                mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();

                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                Log.e("", "CONTENT_RESUME_REQUESTED");
                mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();

                break;
            case ALL_ADS_COMPLETED:
                // AdEventType.ALL_ADS_COMPLETED is fired when all the ads are completed.
                Log.e("", "ALL_ADS_COMPLETED");
                // The manager is released before any local clip, so the local pre-roll or
                // post-roll never overlaps an IMA ad.
                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                // Chooses what plays next now that the IMA ads are done.
                showLocalPrerollAfterDfp();
                break;
            default:
                break;
        }
    }

    /**
     * Order of checks: pending local pre-roll first, then local post-roll, else restart the
     * content. Each path is nulled after it starts, so it plays once.
     */
    private void showLocalPrerollAfterDfp(){
        try {
            // mPreAdTagUrl is only set by showPreAdsLocalLoader, which also sets isPlayingMidroll,
            // so this clip's completion restarts content.
            if (mPreAdTagUrl != null) {
                showSkipButton();
                Log.e(getClass().getSimpleName(), "mPreAdTagUrl =" + mPreAdTagUrl);
                mVideoPlayerWithAdPlayback.getVideoPlayer().stopPlayback();
                mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(mPreAdTagUrl);
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(0);
                mVideoPlayerWithAdPlayback.getVideoPlayer().play();

                //remove preroll local ad
                mPreAdTagUrl = null;
            } else if (mPostAdLocalTagUrl != null) {
                showSkipButton();
                Log.e(getClass().getSimpleName(), "mPostAdLocalTagUrl =" + mPostAdLocalTagUrl);
                // Marks a clip as playing so its end restarts content instead of ending it.
                isPlayingMidroll = true;
                mVideoPlayerWithAdPlayback.savePosition();
                mVideoPlayerWithAdPlayback.getVideoPlayer().stopPlayback();
                mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(mPostAdLocalTagUrl);
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(0);
                mVideoPlayerWithAdPlayback.getVideoPlayer().play();

                //remove postroll local ad
                mPostAdLocalTagUrl = null;
            } else {
                try {
                    hideSkipButton();
                    mVideoPlayerWithAdPlayback.restartVideoAfterMidRoll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {

        Log.e("", "onAdError");
        if(pd != null && pd.isShowing()) {
            pd.dismiss();
            Log.e("", "dismiss2");
        }

        // Something went wrong with the ads. Log the error and resume the content.
        Log.e("ImaExample", "Ad Error: "+adErrorEvent.getError().getMessage());
        // On any ad failure the content resumes, so a bad tag never blocks playback.
        mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
    }

    @Override
    public void onContentComplete() {
        // Reached when playback ends, when the skip button is clicked and when the adCompleted
        // timer fires.
        Log.e("", "onContentComplete isPlayingMidroll =" + isPlayingMidroll);
        // Clears the pending auto-complete, so a clip that was skipped or ended on its own cannot
        // trigger completion a second time.
        adCompletedHandler.removeCallbacksAndMessages(null);

        if(pd != null && pd.isShowing()) {
            pd.dismiss();
            Log.e("", "dismiss3");
        }

        // A clip was playing: clear the flag, notify the loader, hide the button and restart the
        // content with the ad flag off.
        if(isPlayingMidroll) {
            isPlayingMidroll = false;
            pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
            pd.setMessage(mContext.getResources().getString(R.string.loading));
            Log.e("pause midroll", "show pd 3");
            videoLoader.onContentComplete();
            hideSkipButton();
            mVideoPlayerWithAdPlayback.restartVideoAfterMidRoll();
            mVideoPlayerWithAdPlayback.setAdDisplayed(false);
        } else {
            // The content itself ended; tell the current AdsLoader so IMA can handle post-content
            // ads.
            mAdsLoader.contentComplete();
        }
    }

    public void setVideoUrl(String videoUrl){
        this.VideoURL=videoUrl;
    }

    public void setPosition(int position){
        // A positive position loads, seeks and plays at once; zero or a negative value only
        // records the content path.
        if(position>0){
            mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(VideoURL);
            mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(position);
            mVideoPlayerWithAdPlayback.getVideoPlayer().play();
            mVideoPlayerWithAdPlayback.setContentVideoPath(VideoURL);
        }
        else {
            mVideoPlayerWithAdPlayback.setContentVideoPath(VideoURL);
        }
    }

    public void setContentVideo(String videoLink, int currentPosition) {
        // Here the seek is not done directly; videoResumeTimerCounter applies the saved position
        // from the main thread.
        if(currentPosition>0){
            mVideoPlayerWithAdPlayback.getVideoPlayer().setVideoPath(videoLink);
            mVideoPlayerWithAdPlayback.getVideoPlayer().play();
            mVideoPlayerWithAdPlayback.setContentVideoPath(videoLink);
            videoResumeTimerCounter(currentPosition);
        }
        else {
            mVideoPlayerWithAdPlayback.setContentVideoPath(videoLink);
        }

    }

    private void videoResumeTimerCounter(final int currentPosition){
        // java.util.Timer ticks on its own background thread, starting at once and repeating every
        // 1000 ms; each tick runs updateUI on the main thread, which owns the video view.
        timer=new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateUI(currentPosition);
                    }
                });
            }
        };
        // Runs the first task at once, then every 1000 ms until updateUI cancels the timer.
        timer.schedule(timerTask, 0,1000);
    }

    private void updateUI(int lastPosition){
        if(mVideoPlayerWithAdPlayback.getVideoPlayer()!=null){
            // The saved position is added to the player's current position, e.g. 200 + 45000 seeks
            // to 45200. Past the end, it seeks to the duration. The timer is cancelled after either
            // seek once the duration is known; before that it keeps ticking every second.
            int newPosition = mVideoPlayerWithAdPlayback.getVideoPlayer().getCurrentPosition()+lastPosition;
            if(newPosition <= mVideoPlayerWithAdPlayback.getVideoPlayer().getDuration()){
                SystemClock.sleep(200);
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(newPosition);
                timer.cancel();
            }
            else {
                mVideoPlayerWithAdPlayback.getVideoPlayer().seekTo(mVideoPlayerWithAdPlayback.getVideoPlayer().getDuration());
                // While the duration is not yet positive (for example, the player is not
                // prepared), the computed position exceeds it, so it seeks to the duration and
                // keeps ticking.
                if(mVideoPlayerWithAdPlayback.getVideoPlayer().getDuration() > 0) {
                    timer.cancel();
                }
            }
        }
    }

    public void play() {
        mVideoPlayerWithAdPlayback.playVideo();
    }

    public void playvideo(final String videoUrl){
            // Only acts before the player has started; this listener replaces the controller's
            // own, so the ads loader is no longer told about content completion.
            if(!mVideoPlayerWithAdPlayback.getVideoPlayerStartPlaying()) {
                mVideoPlayerWithAdPlayback.playVideo();
                mVideoPlayerWithAdPlayback.setOnContentCompleteListener(new VideoPlayerWithAdPlayback.OnContentCompleteListener() {
                    @Override
                    public void onContentComplete() {
                        Log.e("", "isPlayingMidroll =" + isPlayingMidroll);
                        // After a local clip, the content restarts. Otherwise videoUrl is loaded
                        // and played, and a loading dialog is dismissed 3000 ms later.
                        if(isPlayingMidroll) {
                            isPlayingMidroll=false;
                            mVideoPlayerWithAdPlayback.restartVideoAfterMidRoll();
                            Log.e("LocalAds","playing video after midroll");
                        } else {
                            if(pd != null && pd.isShowing()) pd.dismiss();
                            pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
                            pd.setMessage(mContext.getResources().getString(R.string.loading));
                            Log.e("pause midroll", "show pd 3");
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                        Log.e("", "dismiss5");
                                    }
                                }
                            }, 3000);
                            Log.e("LocalAds","playing video after loca ads");
                            mVideoPlayerWithAdPlayback.setContentVideoPath(videoUrl); // set video url
                            mVideoPlayerWithAdPlayback.playVideo();
                        }
                    }
                });
            }
    }

    public void resume() {
        mVideoPlayerWithAdPlayback.restorePosition();
        // The AdsManager is resumed only while an ad is displayed; content position is restored
        // either way.
        if (mAdsManager != null && mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
            mAdsManager.resume();
        }
    }

    public void pause() {
        mVideoPlayerWithAdPlayback.savePosition();
        // Saves the position first, then pauses the ad only if one is on screen.
        if (mAdsManager != null && mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
            mAdsManager.pause();
        }
    }

    public boolean idAdPlayed(){
        return mVideoPlayerWithAdPlayback.getIsAdDisplayed();
    }

    private void showSkipButton() {
        if(pd != null && pd.isShowing()) {
            pd.dismiss();
            Log.e("", "dismiss7");
        }

        // Starts disabled; activateDismissButton enables it once the countdown ends.
        mDismissLocalAd.setEnabled(false);
        mDismissLocalAd.setVisibility(View.VISIBLE);
        mDismissLocalAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking ends the clip through the same path as natural completion.
                onContentComplete();
            }
        });
        if(pd != null && pd.isShowing()) pd.dismiss();
        pd = new ProgressDialog(mContext, Constants.DIALOG_TYPE);
        pd.setMessage(mContext.getResources().getString(R.string.loading));
    }

    private void hideSkipButton() {
        mDismissLocalAd.setText("");
        // GONE is the state onPrepared checks to tell content from a clip.
        mDismissLocalAd.setVisibility(View.GONE);
    }

    /**
     * For a clip of 7000 ms or more, the text shows 6, 5, 4, 3, 2, 1 seconds at one-second steps
     * from 100 ms, then "Skip" at about 6100 ms. A clip shorter than 7000 ms gets a delay of 900,
     * so the first tick, at 100 ms, shows Skip.
     */
    private void activateDismissButton(int duration) {
        delay = 6000;
        if(duration < 7000) {
            delay = 900;
        }
        activateDismissButtonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Below 1000 ms the countdown is done and the button becomes clickable.
                if (delay < 1000) {
                    mDismissLocalAd.setText("Skip");
                    mDismissLocalAd.setEnabled(true);
                } else {
                    int seconds = delay / 1000;
                    mDismissLocalAd.setText("You can skip ad in (" + seconds + " seconds)");

                    delay = delay - 1000;

                    activateDismissButtonHandler.postDelayed(this, 1000);
                }
            }
        }, 100);
    }

    void adCompleted(final int duration) {
        // Fires onContentComplete after the ad's full length in ms, ending a local ad that was not
        // skipped. onContentComplete removes it once the ad has ended another way.
        adCompletedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onContentComplete();
            }
        }, duration);
    }
}
