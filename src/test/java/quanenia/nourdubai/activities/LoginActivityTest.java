package quanenia.nourdubai.activities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
import static quanenia.nourdubai.activities.SignUpActivityTest.field;

/**
 * Drives LoginActivity by filling its mail and password fields and clicking the button. Each test
 * then checks what was posted to plus/login, which screen opens next, and what user state is
 * stored. Separate tests cover local validation that blocks the request, an error reply, and the
 * three links.
 */
public class LoginActivityTest extends AppTestBase {

    /**
     * Each call starts a fresh activity and returns right after the click, without waiting for the
     * reply.
     */
    private LoginActivity login(String mail, String pass) {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        field(login, R.id.et_login_mail).setText(mail);
        field(login, R.id.et_login_pass).setText(pass);
        click(login, R.id.bt_login);
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensMain() {
        // The reply is a JSON array whose first object's id "8" is expected in the preference and
        // in CHANNEL_USER_ID.
        answers.put("plus/login", "[{\"id\":\"8\",\"email\":\"ali@example.com\"}]");
        // Set to true beforehand so the last assertion can show that logging in resets it to
        // false.
        Utils.setBooleanPref(Constants.PREF_SOCIAL_LOGIN, true, RuntimeEnvironment.getApplication());
        LoginActivity login = login("ali@example.com", "pass1");
        RecordedRequest sent = request("plus/login");
        assertEquals(Constants.KEY, param(sent, "key"));
        assertEquals("ali@example.com", param(sent, "email"));
        assertEquals("pass1", param(sent, "password"));
        assertEquals(Constants.APP_ID, param(sent, "app_id"));
        // The activity finishes only after the reply is handled, so the test waits before reading
        // the next started activity.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("8", Utils.getPref(Constants.PREFERENCE_USER_ID, login));
        assertEquals("8", Constants.CHANNEL_USER_ID);
        assertFalse(Utils.getBooleanPref(Constants.PREF_SOCIAL_LOGIN, login));
    }

    @Test
    public void checksBlockTheRequest() {
        LoginActivity login = login("", "pass1");
        assertEquals(login.getString(R.string.plz_enter) + " '" + login.getString(R.string.email),
                field(login, R.id.et_login_mail).getError().toString());
        // A second fresh activity; "ali" has no domain, so it fails the address check rather than
        // the empty check.
        login = login("ali", "pass1");
        assertEquals(login.getString(R.string.plz_enter_valid_email), field(login, R.id.et_login_mail).getError().toString());
        // Work posted by the clicks is run first, so the empty request list reflects the clicks'
        // effects.
        shadowOf(getMainLooper()).idle();
        assertTrue(requests.isEmpty());
    }

    @Test
    public void wrongCredentialsToastAndClearThePassword() {
        // An object carrying "error" instead of the array a success returns.
        answers.put("plus/login", "{\"error\":\"wrong\"}");
        LoginActivity login = login("ali@example.com", "bad");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.wrong_user_pass), ShadowToast.getTextOfLatestToast());
        assertEquals("", field(login, R.id.et_login_pass).getText().toString());
        assertFalse(login.isFinishing());
        assertNull(Utils.getPref(Constants.PREFERENCE_USER_ID, login));
    }

    @Test
    public void linksOpenTheirScreens() {
        // Parallel arrays: clicking links[i] must open targets[i]; each link finishes the
        // activity, so every iteration starts a new one.
        int[] links = {R.id.tv_forgot_pass, R.id.tv_dont_have_ac, R.id.login_back};
        Class<?>[] targets = {ForgotPassword.class, SignUpActivity.class, WelcomeActivity.class};
        for (int i = 0; i < links.length; i++) {
            LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
            click(login, links[i]);
            assertEquals(targets[i].getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertTrue(login.isFinishing());
        }
    }
}
