/*
 * Exercises the welcome screen's ways in: guest entry, and Facebook or Google sign-in. signIn
 * presses a social button and checks that the Intent started for result carries the SDK's login
 * action. It then delivers RESULT_OK with account extras back to the activity, which posts the
 * account to plus/register with its source. assertSignedIn holds the shared outcome of a social
 * login: Main started, Welcome finishing, the server's user id in preferences and CHANNEL_USER_ID,
 * DEVICE_ID emptied and the social-login flag set. A guest instead uses the device id as channel
 * user.
 */
package quanenia.nourdubai.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;
import quanenia.nourdubai.AppTestBase;
import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void guestEntryOpensMainInGuestMode() {
        WelcomeActivity welcome = start(WelcomeActivity.class, intent(WelcomeActivity.class));
        click(welcome, R.id.tv_guest_login);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Starting Main from the captured Intent checks guest mode: the logout item reads as
        // sign-up, and profile and favourites are hidden.
        MainActivity main = start(MainActivity.class, next);
        assertEquals(main.getString(R.string.sign_up), text(main.getWindow().getDecorView(), R.id.menu_logout));
        assertEquals(View.GONE, main.findViewById(R.id.parent_profile).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.parent_favorite).getVisibility());
        // A guest is identified to the channel by the device id.
        assertEquals(DEVICE, Constants.CHANNEL_USER_ID);
    }

    /** Clicks a social button and hands back the host's result for the Intent it started. */
    private WelcomeActivity signIn(int button, String action, Intent result) {
        WelcomeActivity welcome = start(WelcomeActivity.class, intent(WelcomeActivity.class));
        click(welcome, button);
        ShadowActivity.IntentForResult asked = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        // The request for result also sits among the ordinary started activities; taking it here
        // leaves MainActivity as the next one read in assertSignedIn.
        assertEquals(asked.intent, shadowOf(welcome).getNextStartedActivity());
        // Delivers RESULT_OK with the given extras through the activity's normal result path, then
        // idles so the handling runs.
        shadowOf(welcome).receiveResult(asked.intent, Activity.RESULT_OK, result);
        shadowOf(getMainLooper()).idle();
        return welcome;
    }

    private void assertSignedIn(WelcomeActivity welcome, String id) {
        // Registration answers off the main thread, so the test waits for finish before checking
        // where it went.
        waitFor(welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals(id, Constants.CHANNEL_USER_ID);
        assertEquals("", Constants.DEVICE_ID);
        assertEquals(id, Utils.getPref(Constants.PREFERENCE_USER_ID, welcome));
        assertTrue(Utils.getBooleanPref(Constants.PREF_SOCIAL_LOGIN, welcome));
    }

    @Test
    public void facebookLoginRegistersTheAccount() {
        answers.put("plus/register", "{\"success\":\"yes\",\"user\":[{\"id\":\"31\"}]}");
        WelcomeActivity welcome = signIn(R.id.login_fb, LoginManager.ACTION_LOGIN, new Intent()
                .putExtra("id", "fb9").putExtra("name", "Sara Ali").putExtra("email", "sara@example.com"));
        RecordedRequest register = request("plus/register");
        // Facebook accounts are tagged "fb"; the email doubles as username and the full name is
        // sent as firstname.
        assertEquals("fb", param(register, "source"));
        assertEquals("sara@example.com", param(register, "email"));
        assertEquals("sara@example.com", param(register, "username"));
        assertEquals("Sara Ali", param(register, "firstname"));
        assertEquals(Constants.KEY, param(register, "key"));
        assertEquals(Constants.APP_ID, param(register, "app_id"));
        assertSignedIn(welcome, "31");
    }

    /** The server already knows the address: its "error" answer carries the user, who is signed in. */
    @Test
    public void googleLoginOfAKnownEmailSignsThatUserIn() {
        // Unlike the sign-up form, an "error" answer here still carries user id 17, and that user
        // is signed in.
        answers.put("plus/register", "{\"error\":\"used\",\"user\":[{\"id\":\"17\"}]}");
        WelcomeActivity welcome = signIn(R.id.login_google, GoogleSignInApi.ACTION_SIGN_IN, new Intent()
                .putExtra("id", "g1").putExtra("name", "Omar Said").putExtra("family_name", "Said")
                .putExtra("email", "omar@example.com"));
        RecordedRequest register = request("plus/register");
        assertEquals("google", param(register, "source"));
        assertEquals("omar@example.com", param(register, "email"));
        assertEquals("Omar Said", param(register, "firstname"));
        // Google also sends family_name as lastname, while firstname keeps the full display name.
        assertEquals("Said", param(register, "lastname"));
        assertSignedIn(welcome, "17");
    }

    @Test
    public void googleResultWithoutAccountStaysOnWelcome() throws InterruptedException {
        // An empty result Intent carries no account: the progress dialog is closed, and nothing is
        // sent or stored.
        WelcomeActivity welcome = signIn(R.id.login_google, GoogleSignInApi.ACTION_SIGN_IN, new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(300); // a request, had one been sent, would have reached the server by now
        shadowOf(getMainLooper()).idle();
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(requests.isEmpty());
        assertNull(Utils.getPref(Constants.PREFERENCE_USER_ID, RuntimeEnvironment.getApplication()));
    }
}
