/*
 * Shows one live channel in a player area a third of the screen tall, with play, pause and a
 * full-screen toggle, and reports the viewer as online every ten seconds. init wires the controls
 * and a VideoPlayerController, then checkGeo fetches channel details. If the channel is allowed,
 * or that request or its parsing fails, PlayBackURL fetches the stream URL and PlayAds hands it to
 * the controller, with a preroll ad when the details named one. onResume starts the report loop on
 * mHandler; onPause stops playback, and onDestroy also ends the loop.
 */
package quanenia.nourdubai.fragments;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.data.AdRollVideo;
import quanenia.nourdubai.data.Video;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.RestClient;
import quanenia.nourdubai.global.Utils;
import quanenia.nourdubai.interfaces.OnVideoLoaded;
import quanenia.nourdubai.videoad.SampleVideoPlayer;
import quanenia.nourdubai.videoad.VideoPlayerController;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisualFragment extends Fragment implements View.OnClickListener {

    /**
     * Stream URL read from the getStreamURL response; it is set just before PlayAds receives it.
     */
    String URL;

    /**
     * Bound to the looper of the thread that builds the fragment; the report loop is posted to and
     * removed from this one instance.
     */
    Handler mHandler = new Handler();
    /**
     * Drawn once per init and appended to the channel id in UpdateOnline, so every report from one
     * view carries the same value.
     */
    int random_number;
    ArrayList<Video> lives = new ArrayList<>();
    /**
     * Looked up in the activity's layout, not this fragment's, so they exist only if the activity
     * holds top_bar and bot_bar.
     */
    RelativeLayout topBar, bottomBar;

    /**
     * Starts false; showFullScreen flips it before applying the new layout.
     */
    boolean isfullscreen = false;
    /**
     * Screen height read in init. The player area is height / 3 normally and full height in full
     * screen, so a height of 1920 gives 640.
     */
    int height;
    private static final int INTERVAL = 10000;

    // Reports the online status again every INTERVAL milliseconds
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            UpdateOnline();
            // Reposting itself keeps the loop alive until removeCallbacks drops the pending post.
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    ProgressBar progressBar_live;
    Button skipButton;
    SampleVideoPlayer mVideoPlayer;
    RelativeLayout rl_parent_visual;
    LinearLayout live_linear_parent;
    LinearLayout live_list;
    TextView visual_title;
    TextView visual_detail;
    ImageView play_btn;
    ImageView play_top;
    ImageView pause_btn;
    ImageView zoom_btn;
    RelativeLayout parent_control;

    ProgressDialog pd;

    /**
     * Created in init; the other calls check it for null because init can stop early on an
     * exception.
     */
    public VideoPlayerController mVideoPlayerController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visual, container, false);
        // Bound before init, since init reads the bound views right away.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    /**
     * Toggles between the normal and the full-screen layout based on isfullscreen. The flag is
     * flipped before the try, so if a step throws, the flag still changes while the layout is only
     * partly applied.
     */
    public void showFullScreen() {
        if (isfullscreen) {
            isfullscreen = false;
            try {
                zoom_btn.setImageResource(R.mipmap.wrapscreen);
                topBar.setVisibility(View.VISIBLE);
                Constants.appBarLayout.setVisibility(View.VISIBLE);
                live_linear_parent.setVisibility(View.VISIBLE);
                rl_parent_visual.getLayoutParams().height = (height / 3);
                rl_parent_visual.requestLayout();
                // Leaving full screen shows the top bar, app bar and list again, sizes the player
                // to a third of the height and asks for a sensor-chosen portrait orientation.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            isfullscreen = true;
            try {
                zoom_btn.setImageResource(R.mipmap.fullscreen);
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                ((MainActivity) getActivity()).playPauseMedia();
                // Entering full screen also stores false under the live preference and asks for a
                // sensor-chosen landscape orientation.
                Utils.setBooleanPref("live", false, getActivity());
                Constants.appBarLayout.setVisibility(View.GONE);
                live_linear_parent.setVisibility(View.GONE);
                rl_parent_visual.getLayoutParams().height = height;
                rl_parent_visual.requestLayout();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * Wires the controls, sizes the player, builds the controller and starts checkGeo. Everything
     * sits in one try, so an exception skips every later step, including checkGeo.
     */
    public void init() {
        try {
            topBar = (RelativeLayout) getActivity().findViewById(R.id.top_bar);
            bottomBar = (RelativeLayout) getActivity().findViewById(R.id.bot_bar);

            play_btn.setOnClickListener(this);
            play_top.setOnClickListener(this);
            pause_btn.setOnClickListener(this);
            zoom_btn.setOnClickListener(this);


            // Publishes play_top through a static field; onDestroy clears it only while it still
            // holds this view.
            Constants.topPlay = play_top;
            Random rand = new Random();

            // nextInt(9999998) yields 0 to 9999997, so adding 1 gives 1 to 9999998.
            random_number = rand.nextInt(9999998) + 1;
            height = Utils.getScreenHeight(getActivity());
            rl_parent_visual.getLayoutParams().height = height / 3;
            rl_parent_visual.requestLayout();


            // The OnVideoLoaded callbacks run when the controller reports the video state; only
            // onVideoPrepared acts.
            mVideoPlayerController = new VideoPlayerController(getActivity(), mVideoPlayer, skipButton, rl_parent_visual,
                    new OnVideoLoaded() {
                        @Override
                        public void onVideoPrepared() {

                            try {

                                if (pd != null) {

                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                                progressBar_live.setVisibility(View.GONE);

                                // After 100 ms the prepared video is paused and play_top is shown,
                                // so playback waits for a tap. The player is also published to
                                // Constants.sampleVideoPlayer here.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        mVideoPlayer.pause();
                                        Constants.sampleVideoPlayer = mVideoPlayer;
                                        play_top.setVisibility(View.VISIBLE);
                                    }
                                }, 100);
                                // Keeps the screen on from the first prepared video; onDestroy
                                // clears the flag.
                                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onContentComplete() {
                        }

                        @Override
                        public void onError() {
                        }
                    });


            // Every touch shows the controls; returning false leaves the event to the player's own
            // handling.
            mVideoPlayer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    showMedia();
                    return false;
                }
            });


            if (mVideoPlayer != null) {
                mVideoPlayer.pause();
            }

            if (mVideoPlayerController != null) {
                mVideoPlayerController.pause();
            }

            // Starts the request chain that ends in playback. It is the last step, so the views
            // and the controller are ready when responses arrive.
            checkGeo();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The controller is resumed before the report loop starts; on the first resume this
        // follows init.
        if (mVideoPlayerController != null) {
            mVideoPlayerController.resume();
        }
        startRepeatingTask();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped and the player suspended before the loop ends and the screen flag is
        // cleared.
        stopPlayback();
        mVideoPlayer.suspend();
        stopRepeatingTask();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The static references are dropped only while they still point at this fragment's views.
        if (Constants.topPlay == play_top) Constants.topPlay = null;
        if (Constants.sampleVideoPlayer == mVideoPlayer) Constants.sampleVideoPlayer = null;
    }

    @Override
    public void onPause() {
        // Leaving the screen stops the stream rather than pausing it, and also pauses the
        // controller.
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayback();
        }

        if (mVideoPlayerController != null) {
            mVideoPlayerController.pause();
        }

        super.onPause();
    }

    /**
     * Same steps as onPause, callable from onDestroy and from outside the fragment.
     */
    public void stopPlayback() {

        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayback();
        }

        if (mVideoPlayerController != null) {
            mVideoPlayerController.pause();
        }
    }

    /**
     * Sends one online report through RestClient's API service and ignores the answer; the user id
     * goes as UTF-8 bytes in Base64.
     */
    void UpdateOnline() {

        // Starts as an empty array so the Base64 step has input even if encoding fails.
        byte[] data = new byte[0];
        try {
            data = Constants.USER_ID.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);


        // Arguments in order: key, encoded user id, the text android, an empty string, the channel
        // id, then the channel id with random_number appended by string concatenation (channel id
        // 12 with 345 gives 12345), another empty string and 3.
        Call<Object> call = RestClient.getApiService().UpdateOnline(Constants.KEY, base64, "android",
                "", Constants.VISUAL_CHANNEL_ID, (Constants.VISUAL_CHANNEL_ID + random_number), "", "3");

        // Both callbacks are empty, so a failed report is neither logged nor retried; the next
        // report comes from the loop.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
        // request() only returns the request object; sending already happened through enqueue.
        call.request();


    }

    /**
     * Reports once here, once more in the task's first run, then every INTERVAL. Resuming at 0 s
     * gives reports at 0 s, 0 s, 10 s, 20 s and so on.
     */
    public void startRepeatingTask() {
        // The loop a previous resume started is removed, so only one keeps running.
        stopRepeatingTask();
        UpdateOnline();
        mHandlerTask.run();
    }

    /**
     * Removes only pending posts of mHandlerTask; a report already sent is not affected.
     */
    void stopRepeatingTask() {
        if (mHandler != null)
            mHandler.removeCallbacks(mHandlerTask);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the four ids match the listeners set in init.
        switch (view.getId()) {

            case R.id.pause_btn: {

                // pause_btn and play_btn swap visibility, so only the one that fits the current
                // state shows.
                mVideoPlayer.pause();
                play_btn.setVisibility(View.VISIBLE);
                pause_btn.setVisibility(View.GONE);
                break;
            }
            case R.id.play_btn: {
                mVideoPlayer.play();
                play_btn.setVisibility(View.GONE);
                pause_btn.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.play_top: {

                // play_top also hides itself, since it only serves the first start after the video
                // is prepared.
                mVideoPlayer.play();
                play_btn.setVisibility(View.GONE);
                pause_btn.setVisibility(View.VISIBLE);
                play_top.setVisibility(View.GONE);

                break;
            }

            case R.id.zoom_btn: {

                showFullScreen();

                break;
            }
        }
    }

    /**
     * Shows the controls and hides them 3000 ms later. Each call posts its own hide and none is
     * cancelled, so touches at 0 s and 2 s hide the controls at 3 s.
     */
    void showMedia() {
        parent_control.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parent_control.setVisibility(View.GONE);
            }
        }, 3000);

    }

    /**
     * Fetches channel details with geo and ads data, then decides whether to fetch the stream.
     */
    private void checkGeo() {

        String api_url = Constants.API_BASE_URL + "plus/getChannelDetails";

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_id", Constants.VISUAL_CHANNEL_ID);
        params.put("need_geo", "yes");
        params.put("need_ads", "yes");

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(api_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                // The spinner shows and play_top hides while the details load.
                progressBar_live.setVisibility(View.VISIBLE);
                play_top.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);

                try {
                    JSONObject jObject = new JSONObject(response);
                    // The title is set before the geo check, so it shows even when the channel is
                    // blocked.
                    visual_title.setText(jObject.getString("title_ar"));


                    String geo_details = jObject.getJSONObject("geo_details").getString("allowed");

                    // A yes in any letter case allows play. The ads object is then turned into an
                    // AdRollVideo with Gson and kept in adRollVideos for PlayAds.
                    if (geo_details.equalsIgnoreCase("yes")) {
                        String json = jObject.getJSONObject("ads").toString();

                        JsonObject adsObject = new JsonParser().parse(json).getAsJsonObject();

                        Gson gson = new Gson();
                        adRollVideos = gson.fromJson(adsObject, AdRollVideo.class);

                        PlayBackURL(Constants.VISUAL_CHANNEL_ID);
                    } else {
                        // A blocked channel ends the chain here, and no stream request is made.
                        progressBar_live.setVisibility(View.GONE);
                        Utils.showMessage(getActivity(), getString(R.string.this_channel_is_not_allowed_in_your_country));
                    }

                } catch (Exception e) {
                    // A parse error, such as a missing geo_details, still fetches the stream.
                    // adRollVideos then keeps whatever it held before (null on a first load), and
                    // PlayAds plays without ads.
                    e.printStackTrace();
                    progressBar_live.setVisibility(View.VISIBLE);
                    PlayBackURL(Constants.VISUAL_CHANNEL_ID);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed details request falls back to fetching and playing the stream the same
                // way.
                progressBar_live.setVisibility(View.VISIBLE);
                PlayBackURL(Constants.VISUAL_CHANNEL_ID);
            }
        });

    }

    /**
     * Requests the stream URL for channelId and passes it, with adRollVideos, to PlayAds; errors
     * only hide the progress views.
     */
    private void PlayBackURL(String channelId) {

        String url = Constants.API_BASE_URL + "plus/getStreamURL";
        RequestParams params = new RequestParams();

        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_id", channelId);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

                progressBar_live.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String sd = new String(responseBody);
                Log.d("TAG", "onSuccess: " + sd);
                try {
                    JSONObject jsonObject = new JSONObject(sd);
                    // The response must hold a URL key; without it the catch hides the spinner and
                    // nothing plays.
                    URL = jsonObject.getString("URL");

                    PlayAds(URL, adRollVideos);


                } catch (Exception e) {
                    e.printStackTrace();

                    progressBar_live.setVisibility(View.GONE);
                    if (pd != null)
                        if (pd.isShowing())
                            pd.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (pd != null)
                    if (pd.isShowing())
                        pd.dismiss();
                progressBar_live.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Null until checkGeo parses an allowed response's ads; read by PlayBackURL's success handler.
     */
    AdRollVideo adRollVideos;

    /**
     * Chooses how to start the content from the first preroll entry only; later entries are
     * ignored.
     */
    void PlayAds(String url, AdRollVideo adRollVideo) {
        try {
            if (adRollVideo.getPreroll() != null) {
                if (adRollVideo.getPreroll().size() > 0) {

                    // For double_click, the tag goes to the controller's ads loader and the
                    // content is set; play is not called here.
                    if (adRollVideo.getPreroll().get(0).getAdType().equals("double_click")) {
                        Log.e("test1", "double_click =" + adRollVideo.getPreroll().get(0).getGoogleDoubleclick());
                        mVideoPlayerController.showAdsLoader(adRollVideo.getPreroll().get(0).getGoogleDoubleclick());
                        mVideoPlayerController.setContentVideo(url, 0);
                    } else if (adRollVideo.getPreroll().get(0).getAdType().equals("local_server")) {
                        Log.e("local Ad2", "local_ad =" + adRollVideo.getPreroll().get(0).getM3u8());
                        mVideoPlayerController.showPreAdsLocalLoader("http://" + adRollVideo.getPreroll().get(0).getM3u8());
                        mVideoPlayerController.setContentVideo(url, 0);
                    } else {
                        // An ad type of neither kind plays the content without ads.
                        mVideoPlayerController.setContentVideo(url, 0);
                        mVideoPlayerController.play();
                    }
                } else {
                    Log.e("test3", "without Ads");
                    mVideoPlayerController.setContentVideo(url, 0);
                    mVideoPlayerController.play();
                }
            } else {
                Log.e("test3", "without Ads");
                mVideoPlayerController.setContentVideo(url, 0);
                mVideoPlayerController.play();
            }


        } catch (Exception e) {
            // A null adRollVideo or a null ad type throws above and lands here, taking the same
            // no-ad start: set the content and play.
            Log.e("test3", "without Ads" + e.getMessage());
            mVideoPlayerController.setContentVideo(url, 0);
            mVideoPlayerController.play();
        }
    }


}
