/*
 * Plays an intro video, then chooses the next screen. onCreate resets a category preference, saves
 * the locale's country code and starts videoPlay. The video's completion listener calls
 * startActivty, which either shows a blocking no-connection dialog or, after 2 seconds, sets the
 * global DEVICE_ID or CHANNEL_USER_ID from the saved user id. It then opens MainActivity or
 * WelcomeActivity, and launch extras without a "profile" key send the user to MainActivity with a
 * fragment name: live by default, or show details when a show id is given.
 */
package quanenia.nourdubai.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.VideoView;

import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {
    private VideoView videoView;

    // Inflate the view from the layout resource and do some initialization here.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // Reset to "0" on every launch, before any other screen reads it.
        Utils.setPref("Bundle_cat_id", "0", SplashActivity.this);
        Utils.setPref(Constants.PREF_COUNTRY_CODE, Locale.getDefault().getCountry(), SplashActivity.this);

        videoPlay();
    }

    void videoPlay() {
        videoView = (VideoView) findViewById(R.id.videoView);
        try {
            int id = getRawResIdByName("video");

            // Screens shorter than 2000 px get the smaller video; a 1920 px tall screen, for
            // example, plays low_video.
            if (Utils.getScreenHeight(this) < 2000)
                id = getRawResIdByName("low_video");


            // The raw resource is addressed by a URI built from the package name and numeric id.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + id));

        } catch (Exception e) {
            // Only logged; the listeners below are still attached even if no URI was set.
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();

        // Playback begins only once the player is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });

        // Routing is driven by playback finishing, not by a timer started in onCreate.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startActivty();
            }
        });
    }

    public int getRawResIdByName(String resName) {

        String pkgName = getPackageName();
        // Return 0 if not found.
        int resID = getResources().getIdentifier(resName, "raw", pkgName);
        Log.i("AndroidVideoView", "Res Name: " + resName + "==> Res ID = " + resID);
        return resID;
    }
    void startActivty() {

        // Connectivity is checked once, when the video ends, before any delay starts.
        if (Utils.isNetworkAvailable(SplashActivity.this)) {

            // Read now and captured by the delayed runnable below.
            final Bundle extras = getIntent().getExtras();

            // Posted to a Handler created here, so the routing code runs 2000 ms later on this
            // thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A user who left this screen during the delay is not routed.
                    if (isFinishing())
                        return;
                    String channel_user_id = Utils.getPref(Constants.PREFERENCE_USER_ID, SplashActivity.this);

                    // With no stored user id the device's ANDROID_ID identifies the user;
                    // otherwise the stored id does. In both branches one global is set and the
                    // other blanked.
                    if (channel_user_id == null) {
                        Constants.DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        Constants.CHANNEL_USER_ID = "";
                    } else {
                        Constants.DEVICE_ID = "";
                        Constants.CHANNEL_USER_ID = channel_user_id;
                    }

                    // Any extras lacking "profile" go to MainActivity, even when no user id is
                    // stored.
                    if (extras != null && !extras.containsKey("profile")) {
                        Bundle b = new Bundle();
                        Utils.setPref("radio_live_play", "yes", SplashActivity.this.getApplicationContext());

                        b.putString("Fragment", "LiveFragment");
                        // Needs show_id present and non-null; for example, extras with show_id
                        // "12" open ShowDetailsFragment with that id, while extras without it open
                        // LiveFragment.
                        if (extras.containsKey("show_id") && (extras.getString("show_id") != null)) {
                            b.putString("id", extras.getString("show_id"));
                            b.putString("season", extras.getString("season_id"));
                            b.putString("audio_id", extras.getString("audio_id"));
                            b.putString("Fragment", "ShowDetailsFragment");
                            Utils.setPref("radio_live_play", "no", SplashActivity.this.getApplicationContext());
                        }
                        startActivity(new Intent(SplashActivity.this.getApplication(), MainActivity.class).putExtras(b));
                    } else if (channel_user_id == null) {
                        startActivity(new Intent(SplashActivity.this.getApplication(), WelcomeActivity.class));

                    } else {
                        startActivity(new Intent(SplashActivity.this.getApplication(), MainActivity.class));
                    }
                    // Closing the splash keeps back from returning to it.
                    finish();
                }
            }, 2000);
        } else {
            // The dialog cannot be cancelled, so OK is the only way out, and it closes this
            // screen.
            new AlertDialog.Builder(this).setCancelable(false).setMessage(getResources().getString(R.string.no_internet_connection)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }
    }
}
