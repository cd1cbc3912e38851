/*
 * Hosts the app's fragments and a bottom player bar for streamed audio. MenuHandle and initView
 * swap fragments in main_fragment, and category entries first write a category id preference.
 * getPlayLive and getPlayBack fetch a stream address from the API, mediaPlayer() prepares it, and
 * startMediaPlayer starts playback, closes the loading dialog and, for on-demand audio, drives a
 * once-per-second seek bar update. While a program id is selected, mHandlerTask reports listening
 * every 30 seconds through UpdateOnline. The position is saved with setResumePosition on a stream
 * switch or teardown, and the methods share mediaPlayer, streamURL, SelectedRadioId,
 * isMediaPlaying, resume_position and pd.
 */
package quanenia.nourdubai.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.RestClient;
import quanenia.nourdubai.global.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The completion and buffering callbacks are attached to each player that is built, and the touch
 * callback is attached to the seek bar in init.
 */
public class MainActivity extends AppCompatActivity implements SeekBar.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener{

    TextView menu_logout;
    LinearLayout parent_favorite;
    LinearLayout parent_profile;

    ImageView bot_live_icon;
    TextView bot_prog_title;
    TextView bot_prog_time;
    RelativeLayout bot_bar;
    SeekBar bot_seek_player;
    TableRow bot_seek_tr;

    /**
     * Text put back in the time field when playback stops or the player is torn down.
     */
    String rcp_text = "00:00:00";
    MediaPlayer mediaPlayer;
    String streamURL;
    /**
     * Id of the on-demand program being played. It is empty for live audio and before any
     * selection. It gates the periodic report and the saved resume position, and it is sent with
     * both.
     */
    String SelectedRadioId = "";
    /**
     * Resume offset in seconds for the next start, consumed once by startMediaPlayer.
     */
    int resume_position = 0;
    /**
     * isRadioLive picks the live layout and skips the seek bar updater. isMediaPlaying is the flag
     * that playPauseMedia and the updater read instead of asking the player.
     */
    Boolean isRadioLive = false, isMediaPlaying = false;
    /**
     * The duration of the current player and the values derived from it in startMediaPlayer. The
     * updater compares its percentage against stopMediaPercentage.
     */
    int mediaFileLengthInMilliseconds;
    int totalSeconds;
    double totalMediaFileLength;
    double stopMediaPercentage;
    /**
     * Loading dialog shown when a stream address request starts. It is dismissed on failure, on a
     * parse error, or once playback starts.
     */
    ProgressDialog pd;
    /**
     * Delay between listening reports: 1000 * 30 = 30000 ms, i.e. 30 seconds.
     */
    private static final int INTERVAL = 1000 * 30;
    /**
     * Created while the activity is constructed, so the report task runs on the main thread's
     * looper.
     */
    Handler mHandler = new Handler();
    // Reports the selected program as being listened to, then reschedules itself
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            // An id of "0" or an empty id skips the report, but the task still reschedules itself,
            // so only stopRepeatingTask ends the loop.
            if(SelectedRadioId!=null) {
                if (!SelectedRadioId.equals("0") && SelectedRadioId.length() > 0) {
                    UpdateOnline();
                }
            }
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };


    String android_id;
    /**
     * Eight-digit number drawn for each stream request, from 10000000 to 99999999, and used to
     * build authHash in UpdateOnline.
     */
    int random_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before init, which reads the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        initView(getIntent().getExtras());
        init();
    }
    /**
     * Subscribes the device to its push topics, switches the menu to guest mode when no channel
     * user id is set, and prepares the seek bar and the first player.
     */
    void init(){
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // One topic is built from the Android id of this device, and the other is the same for
        // every install.
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/mangomolo_71_14_"+android_id);
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/mangomolo_71_14");

        // Guest mode: the menu entry reads as sign-up, which MenuHandle later checks to choose
        // SignUpActivity, the device id is copied into CHANNEL_USER_ID, and profile and favorites
        // are hidden.
        if(Constants.CHANNEL_USER_ID==null || Constants.CHANNEL_USER_ID.isEmpty()){
            menu_logout.setText(getString(R.string.sign_up));
            Constants.CHANNEL_USER_ID = Constants.DEVICE_ID;
            parent_profile.setVisibility(View.GONE);
            parent_favorite.setVisibility(View.GONE);
        }

        // Accounts signed in through social login hide the profile entry too.
        if(Utils.getBooleanPref(Constants.PREF_SOCIAL_LOGIN,this)){
            parent_profile.setVisibility(View.GONE);
        }


        // The bar works in percent, which matches the buffering percentage and the progress the
        // updater computes.
        bot_seek_player.setMax(100);
        bot_seek_player.setOnTouchListener(this);
        bot_seek_player.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        bot_seek_player.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // mediaPlayer() attaches these listeners again to each player it sets up.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);

        bot_live_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPauseMedia();
            }
        });

        Utils.setBooleanPref("live",false,this);

    }
    /**
     * Chooses the first fragment from the launch extras. With no extras it opens HomeFragment. A
     * "LiveFragment" request opens HomeFragment with category "0" and the extras, and any other
     * name is pushed as given. A missing "Fragment" key makes getString return null and
     * equalsIgnoreCase throw, and the catch then opens the plain HomeFragment.
     */
    void initView(Bundle bd){
        try{
            if(bd == null){
                Utils.pushFragment(this,"HomeFragment",R.id.main_fragment,false,null);
            }else{
                if(bd.getString("Fragment").equalsIgnoreCase("LiveFragment")){
                    Utils.setPref("Bundle_cat_id","0",this);
                    Utils.pushFragment(this,"HomeFragment",R.id.main_fragment,false,bd);
                }else {
                    Utils.pushFragment(this, bd.getString("Fragment"), R.id.main_fragment,false,bd );
                }

            }

        }catch (Exception e){
            e.printStackTrace();
            Utils.pushFragment(this,"HomeFragment",R.id.main_fragment,false,null);
        }
    }


    /**
     * The switch has no cases, so a click routed here has no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Click handler for the menu views. Each choice except top_menu closes the main_tr_menu
     * overlay, and top_menu opens it. Category entries store an id in the "Bundle_cat_id"
     * preference before showing HomeFragment; for example, programs writes "3".
     */
    public void MenuHandle(View view){
        switch (view.getId()){
            case R.id.menu_watch_list:
                Utils.setPref("Bundle_cat_id","4",this);
                Utils.pushFragment(this,"HomeFragment",R.id.main_fragment,false,null);
                findViewById(R.id.main_tr_menu).setVisibility(View.GONE);
                break;
            case R.id.menu_programs:
                Utils.setPref("Bundle_cat_id","3",this);
                Utils.pushFragment(this,"HomeFragment",R.id.main_fragment,false,null);
                findViewById(R.id.main_tr_menu).setVisibility(View.GONE);
                break;
            case R.id.menu_catch_schedule:
                Utils.pushFragment(this,"SchedulesCatchupFragment",R.id.main_fragment,false,null);
                findViewById(R.id.main_tr_menu).setVisibility(View.GONE);
                break;
            case R.id.menu_visual:
                Utils.setPref("Bundle_cat_id","1",this);
                Utils.pushFragment(this,"HomeFragment",R.id.main_fragment,false,null);
                findViewById(R.id.main_tr_menu).setVisibility(View.GONE);
                break;
            case R.id.menu_listen_live:
                Utils.setPref("Bundle_cat_id","0",this);
                Utils.pushFragment(this,"HomeFragment",R.id.main_fragment,false,null);
                findViewById(R.id.main_tr_menu).setVisibility(View.GONE);
                break;
            case R.id.menu_favorites:
                Utils.setPref("Bundle_cat_id","5",this);
                Utils.pushFragment(this,"HomeFragment",R.id.main_fragment,false,null);
                findViewById(R.id.main_tr_menu).setVisibility(View.GONE);
                break;
            // The button's label decides the path. The sign-up label means the guest mode set by
            // init, so the device id is read again and SignUpActivity opens. Otherwise the stored
            // user id is cleared and WelcomeActivity opens. The activity finishes either way,
            // which leads to onDestroy.
            case R.id.menu_logout:
                Utils.setPref("Bundle_cat_id","0",this);
                findViewById(R.id.main_tr_menu).setVisibility(View.GONE);
                if(menu_logout.getText().toString().equalsIgnoreCase(getString(R.string.sign_up))){
                    Constants.DEVICE_ID = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    startActivity(new Intent(getApplication(), SignUpActivity.class));
                }else{
                    Constants.CHANNEL_USER_ID = "";
                    Utils.deletePref(Constants.PREFERENCE_USER_ID,this);
                    startActivity(new Intent(getApplication(), WelcomeActivity.class));
                }
                finish();
                break;
            case R.id.menu_profile:
                Utils.pushFragment(this,"ProfileChange",R.id.main_fragment,false,null);
                findViewById(R.id.main_tr_menu).setVisibility(View.GONE);
                break;
            case R.id.top_menu:
                findViewById(R.id.main_tr_menu).setVisibility(View.VISIBLE);
                break;
            case R.id.top_search:
                findViewById(R.id.main_tr_menu).setVisibility(View.GONE);
                Utils.pushFragment(this,"SearchFragment",R.id.main_fragment,true,null);
                break;
            default:
                findViewById(R.id.main_tr_menu).setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Switches the bar to the live channel. A playing on-demand program is paused first, and its
     * position is saved while SelectedRadioId still names it. The state is then reset for live
     * audio and the stream address is requested. On success the live layout is shown and
     * mediaPlayer() prepares the stream.
     */
    public void getPlayLive(final String title){
        if (SelectedRadioId.length() > 0) {
            if (mediaPlayer.isPlaying()) {
                playPauseMedia(); //pause media and get posisition
                setResumePosition(mediaPlayer.getCurrentPosition());//save current position to server
                stopRepeatingTask();
            }
        }

        resume_position = 0;
        isMediaPlaying = false;
        isRadioLive = true;
        // Clearing the id stops the periodic report and keeps a later switch from saving a resume
        // position for live audio.
        SelectedRadioId = "";


        // nextInt(90000000) gives 0 to 89999999, so adding 10000000 always yields eight digits.
        random_number = new Random().nextInt(90000000) + 10000000;

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("action", "get_channel_stream_url");
        params.put("scope","audio");
        params.put("custom_icon","yes");
        params.put("channel_id",Constants.CHANNEL_ID);
        params.put("app_id", Constants.APP_ID);



        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        client.get(this,  Constants.API_BASE_URL + "nand", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                // The dialog stays up until startMediaPlayer, a failure or a parse error dismisses
                // it. Because it is cancelable, the user can close it sooner.
                pd = ProgressDialog.show(MainActivity.this,"",getString(R.string.loading));
                pd.setCancelable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String _response = new String(response);
                Log.i("TAG", _response);
                try {
                    JSONObject jobj = new JSONObject(_response);
                    // A reply without "URL" throws JSONException, which skips playback and closes
                    // the dialog.
                    streamURL = jobj.getString("URL");

                    // Live audio hides the seek row because no position updates run for it.
                    bot_seek_tr.setVisibility(View.GONE);
                    bot_prog_title.setText(title);
                    bot_prog_title.setTextSize(18);
                    bot_bar.setVisibility(View.VISIBLE);

                    mediaPlayer();

                } catch (Exception e) {
                    e.printStackTrace();

                    if (pd != null && pd.isShowing())
                        pd.dismiss();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.i("TAG", e.toString());
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        });
    }

    /**
     * Follows the same flow as getPlayLive for an on-demand program. It saves the position of a
     * playing program, stores the new id and the resume offset in seconds, requests the playback
     * address, and shows the layout with the seek row.
     */
    public void getPlayBack(String radioId, final String Title, final int resumer_pos){

        Utils.setBooleanPref("live",false,this);
        if (SelectedRadioId.length() > 0) {
            if (mediaPlayer.isPlaying()) {
                playPauseMedia(); //pause media and get posisition
                setResumePosition(mediaPlayer.getCurrentPosition());//save current position to server
                stopRepeatingTask();
            }
        }
        // In seconds; startMediaPlayer seeks there only when the value exceeds 2.
        resume_position = resumer_pos;
        isMediaPlaying = false;
        isRadioLive = false;
        SelectedRadioId = radioId;
        random_number = new Random().nextInt(90000000) + 10000000;

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("action","get_playback_url");
        params.put("scope","audio");
        params.put("id", radioId);
        params.put("app_id", Constants.APP_ID);



        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        client.get(this,  Constants.API_BASE_URL + "nand", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                pd = ProgressDialog.show(MainActivity.this,"",getString(R.string.loading));
                pd.setCancelable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String _response = new String(response);
                Log.i("TAG", _response);
                try {
                    JSONObject jobj = new JSONObject(_response);
                    // The on-demand reply carries the address under "playback_url" instead of
                    // "URL".
                    streamURL = jobj.getString("playback_url");

                    bot_prog_title.setText(Title);
                    bot_prog_title.setTextSize(13);
                    bot_seek_tr.setVisibility(View.VISIBLE);
                    bot_bar.setVisibility(View.VISIBLE);


                    mediaPlayer();

                } catch (Exception e) {
                    e.printStackTrace();

                    if (pd != null && pd.isShowing())
                        pd.dismiss();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.i("TAG", e.toString());
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        });
    }

    /**
     * Refreshes the seek bar and the remaining-time text, then calls itself again after 1000 ms
     * while isMediaPlaying holds. Example: a 200500 ms file at 50000 ms gives 50 * 100 / 200.5 ≈
     * 24.9, shown as 24, and 200 - 50 = 150 seconds left.
     */
    private void primarySeekBarProgressUpdater(final MediaPlayer player, final SeekBar primarySeekBar, final TextView timer_text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    double mCurrentPosition = player.getCurrentPosition() / 1000.0;
                    double per = (mCurrentPosition * 100) / (mediaFileLengthInMilliseconds / 1000.0);
                    primarySeekBar.setProgress((int) per);
                    long timero = mediaFileLengthInMilliseconds / 1000 - (long) mCurrentPosition;
                    String new_timeminus = Utils.convertSecondsToHMmSs(timero);
                    timer_text.setText(new_timeminus);
                    // Reaching stopMediaPercentage, or a player that stopped by itself, resets the
                    // icon and the text, clears the flag so that no further tick is scheduled, and
                    // stops the listening reports.
                    if (per >= stopMediaPercentage || !mediaPlayer.isPlaying()) {
                        bot_live_icon.setImageResource(R.mipmap.play_bot);
                        timer_text.setText(rcp_text);
                        isMediaPlaying = false;
                        stopRepeatingTask();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // When called on the UI thread, runOnUiThread runs the block at once, so a stop found
        // there is already visible to this check.
        if (isMediaPlaying) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        primarySeekBarProgressUpdater(player, primarySeekBar, timer_text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }


    /**
     * A playing player is stopped, reset and reused. Otherwise the old one is released and a fresh
     * instance is built.
     */
    void mediaPlayer() {
        try {

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.reset();

            } else {
                // A paused or idle player is released, not reused.
                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }

            mediaPlayer.setDataSource(streamURL);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(final MediaPlayer player) {
                    // Keeps the screen on while audio plays; killRadioMedia clears the flag.
                    MainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    startMediaPlayer();
                }
            });
            // A new MediaPlayer has no listeners, so they are attached here for each instance.
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);


        } catch (Exception e) {
            // A player in the wrong state is replaced by a new one and the setup is retried once
            // with the same streamURL, since a fresh player can't fail that way again. A stream that
            // can't be opened is not retried.
            e.printStackTrace();
            if (pd != null && pd.isShowing())
                pd.dismiss();
            if (e instanceof IllegalStateException) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer();
            }
        }
    }

    /**
     * Starts or resumes playback. It is called from onPrepared for a new stream and from
     * playPauseMedia to resume. It restarts the listening reports, closes the loading dialog,
     * reads the duration and, for on-demand audio, starts the seek bar updater.
     */
    void startMediaPlayer() {
        try {
            startRepeatingTask();
            mediaPlayer.start();
            if (pd != null && pd.isShowing())
                pd.dismiss();
            isMediaPlaying = true;
            bot_live_icon.setImageResource(R.mipmap.pause_bot);

            mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
            // Integer division truncates, so totalSeconds holds whole seconds only.
            totalSeconds = mediaFileLengthInMilliseconds / 1000;
            totalMediaFileLength = mediaFileLengthInMilliseconds / 1000.0;
            // The whole-second length as a share of the exact length. Example: 200500 ms gives 200
            // * 100 / 200.5 ≈ 99.75, so the updater stops at 99.75 percent.
            stopMediaPercentage = ((totalSeconds * 100) / totalMediaFileLength);

            String timerr = Utils.convertSecondsToHMmSs(mediaFileLengthInMilliseconds / 1000);
            bot_prog_time.setText(timerr);

            // The value is in seconds. Offsets of 2 s or less start from the beginning, and live
            // always passes 0. It is used once, so a later resume goes on from the pause.
            if (resume_position > 2) {
                mediaPlayer.seekTo(resume_position * 1000);
                resume_position = 0;
            }

            if (!isRadioLive) {
                primarySeekBarProgressUpdater(mediaPlayer, bot_seek_player, bot_prog_time);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles on isMediaPlaying rather than on the player's own state. Resuming goes through
     * startMediaPlayer, and pausing sets the play icon. On any exception the player is rebuilt
     * from streamURL through mediaPlayer().
     */
    public void playPauseMedia() {
        try {
            if (!isMediaPlaying) {
                startMediaPlayer();

            } else {
                mediaPlayer.pause();
                isMediaPlaying = false;
                bot_live_icon.setImageResource(R.mipmap.play_bot);

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer();
        }
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        bot_seek_player.setSecondaryProgress(i);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        bot_live_icon.setImageResource(R.mipmap.play_bot);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) view;

            int playOptionPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
            mediaPlayer.seekTo(playOptionPositionInMillisecconds);
        }
        return false;
    }


    /**
     * Stops the player while it is playing, and releases it whatever its state.
     */
    void killRadioMedia() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    isMediaPlaying = false;
                    bot_live_icon.setImageResource(R.mipmap.play_bot);
                    // streamURL is cleared only when the player was playing.
                    streamURL = "";
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {
            // A failure still leaves the bar showing the stopped state.
            streamURL = "";
            bot_live_icon.setImageResource(R.mipmap.play_bot);
            isMediaPlaying = false;
            bot_prog_time.setText(rcp_text);
            e.printStackTrace();
        }
    }

    /**
     * Accepts a click and does nothing with it.
     */
    public void DoNothing(View view){

    }


    @Override
    public void onDestroy() {
        // The position must be read before killRadioMedia releases the player. The reports are
        // stopped so that none is sent after teardown.
        setResumePosition(mediaPlayer.getCurrentPosition());
        killRadioMedia();
        stopRepeatingTask();
        super.onDestroy();
    }

    /**
     * Reports that SelectedRadioId is being listened to. The auth value is random_number written
     * four times, so 12345678 gives a 32-digit string. The user id and the program id are also
     * sent Base64-encoded from UTF-8, and the reply is ignored.
     */
    void UpdateOnline() {
        String authHash = "" + random_number + random_number + random_number + random_number;
        byte[] USER_ID_BYTE = new byte[0];
        byte[] RunningPro_ID_BYTE = new byte[0];
        try {
            USER_ID_BYTE = Constants.USER_ID.getBytes("UTF-8");
            RunningPro_ID_BYTE = SelectedRadioId.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Base64.DEFAULT ends the encoded text with a newline, which is sent as part of the value.
        String encodedUser_id = Base64.encodeToString(USER_ID_BYTE, Base64.DEFAULT);
        String encodedRunningPro_ID = Base64.encodeToString(RunningPro_ID_BYTE, Base64.DEFAULT);
        Call<Object> call = RestClient.getApiService().UpdateOnline(
                Constants.KEY,
                encodedUser_id,
                "android",
                SelectedRadioId,
                encodedRunningPro_ID,
                authHash,
                "",
                "3"

        );
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
        call.request();

    }

    /**
     * Reports once if an id is selected, then runs mHandlerTask directly, which schedules the next
     * run 30 seconds later.
     */
    public void startRepeatingTask() {

        if (SelectedRadioId != null) {
            if (!SelectedRadioId.equals("0") && SelectedRadioId.length() > 0) {
                UpdateOnline();
            }
        }

        mHandlerTask.run();

    }

    /**
     * Removes any pending run of the report task, which ends the 30-second loop.
     */
    void stopRepeatingTask() {
        if (mHandler != null)
            mHandler.removeCallbacks(mHandlerTask);
    }


    /**
     * Saves the listening position of SelectedRadioId through the REST service. The input is in
     * milliseconds and is sent as whole seconds: values below 1 become 0, and 125400 becomes 125.
     * A stored channel user id is sent with an empty device id; without one, the Android id is
     * sent with an empty user id.
     */
    private void setResumePosition(int scond_resume) {
        try {
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }

        String ChannelUserId = Utils.getPref(Constants.PREFERENCE_USER_ID, this);
        if (ChannelUserId != null) {
            android_id = "";
        } else {
            ChannelUserId = "";
        }

        if (scond_resume < 1) {
            scond_resume = 0;
        }
        scond_resume = scond_resume / 1000;

        Call<Object> call = RestClient.getApiService().setResumePosition(
                Constants.KEY,
                Constants.USER_ID,
                "setResumePosition",
                "audio",
                Constants.APP_ID,
                SelectedRadioId,
                ChannelUserId,
                android_id,
                scond_resume+""

        );

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("setResume","seccess");
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("setResume","failure");
            }
        });
        call.request();



    }

    /**
     * Sends the same position as setResumePosition with the same id rules, but as a GET to the
     * "nand" endpoint with named parameters, and only logs the reply.
     */
    public void setResumePosition3(int cond_resume) {

        try {
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        String ChannelUserId = Utils.getPref(Constants.PREFERENCE_USER_ID, this);
        if (ChannelUserId != null) {
            android_id = "";
        } else {
            ChannelUserId = "";
        }

        if (cond_resume < 1) {
            cond_resume = 0;
        }
        cond_resume = cond_resume / 1000; //sec
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("action", "setResumePosition");
        params.put("scope", "audio");
        params.put("audio_id", SelectedRadioId);
        params.put("position", cond_resume + "");
        params.put("channel_userid", ChannelUserId);
        params.put("device_id", android_id);
        params.put("app_id", Constants.APP_ID);


        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        client.get(this, Constants.API_BASE_URL + "nand", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String _response = new String(response);
                Log.i("TAG", _response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.i("TAG", e.toString());

            }
        });

    }

}
