/*
 * Covers the launch screen. launch ends the intro by hand, checks that nothing starts during the
 * next 1999 ms, and checks that the next activity starts at 2000 ms. It then returns the Intent
 * that was started. Tests use it to check routing by stored user id, the Fragment extra chosen
 * from notification extras along with the radio_live_play preference, and the no-network dialog
 * that closes the app. Constants.DEVICE_ID and CHANNEL_USER_ID are compared after launches, so
 * Splash is expected to set them from the stored user.
 */
package quanenia.nourdubai.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import quanenia.nourdubai.AppTestBase;
import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    /** Starts Splash from the launcher Intent, completes the intro and waits the 2 s. */
    private Intent launch(Intent intent) {
        SplashActivity splash = start(SplashActivity.class, intent);
        VideoView video = (VideoView) splash.findViewById(R.id.videoView);
        // The shadow VideoView does not play, so its completion listener is called directly; the 2
        // s delay counts from this point.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Idling 1999 ms and then 1 ms pins the delay to exactly 2000 ms: one millisecond early
        // nothing has started, and at 2000 the splash is finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void routesAfterTheIntroByStoredUser() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch(launcher).getComponent().getClassName());
        assertEquals(DEVICE, Constants.DEVICE_ID);

        // The same launcher Intent is reused, so only the stored user id decides between Welcome
        // and Main.
        Utils.setPref(Constants.PREFERENCE_USER_ID, "42", RuntimeEnvironment.getApplication());
        Intent next = launch(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A signed-in user gets a plain Main Intent, becomes the channel user, and the device id
        // is emptied.
        assertNull(next.getExtras());
        assertEquals("42", Constants.CHANNEL_USER_ID);
        assertEquals("", Constants.DEVICE_ID);
    }

    @Test
    public void notificationExtrasPickTheFragment() {
        // show_id routes to ShowDetailsFragment with that id as "id" and passes audio_id along,
        // while radio_live_play is set to "no".
        Intent show = launch(intent(SplashActivity.class).putExtra("show_id", "101")
                .putExtra("season_id", "2").putExtra("audio_id", "7"));
        assertEquals("ShowDetailsFragment", show.getStringExtra("Fragment"));
        assertEquals("101", show.getStringExtra("id"));
        assertEquals("7", show.getStringExtra("audio_id"));
        assertEquals("no", Utils.getPref("radio_live_play", RuntimeEnvironment.getApplication()));

        // Extras without show_id fall back to LiveFragment and set radio_live_play to "yes".
        Intent live = launch(intent(SplashActivity.class).putExtra("other", "x"));
        assertEquals("LiveFragment", live.getStringExtra("Fragment"));
        assertEquals("yes", Utils.getPref("radio_live_play", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void withoutNetworkADialogClosesTheApp() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the check runs when the intro completes, so the dialog is there
        // without waiting the 2 s.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = start(SplashActivity.class, intent(SplashActivity.class));
        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.no_internet_connection), shadowOf(dialog).getMessage().toString());
        // Pressing the positive button finishes Splash and starts nothing else.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
