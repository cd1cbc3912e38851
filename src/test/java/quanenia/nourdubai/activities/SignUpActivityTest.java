/*
 * Drives the sign-up form through its outcomes. fill types a name, address and password and
 * presses the button. The tests check the register request and the move to MainActivity, the field
 * errors that stop any request, the toast for an address already in use, and the terms link. On
 * success the user id is checked both in preferences and in Constants.CHANNEL_USER_ID, so the
 * screen must update both.
 */
package quanenia.nourdubai.activities;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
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

public class SignUpActivityTest extends AppTestBase {

    /**
     * Starts a fresh SignUpActivity on every call, so the checks test can make three attempts in a
     * row without text carrying over. The button is already pressed on return, so callers see
     * validation applied.
     */
    private SignUpActivity fill(String name, String mail, String pass) {
        SignUpActivity signUp = start(SignUpActivity.class, intent(SignUpActivity.class));
        field(signUp, R.id.et_sign_up_name).setText(name);
        field(signUp, R.id.et_sign_up_mail).setText(mail);
        field(signUp, R.id.et_sign_up_pass).setText(pass);
        click(signUp, R.id.bt_sign_up);
        return signUp;
    }

    /**
     * Package-level so other tests here can reach form fields; the cast fails at once if the id is
     * not an EditText.
     */
    static EditText field(android.app.Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    @Test
    public void signUpRegistersAndOpensMain() {
        // The canned success answer: the id 55 inside the user array is the value the screen must
        // store.
        answers.put("plus/register", "{\"success\":\"yes\",\"user\":[{\"id\":\"55\"}]}");
        SignUpActivity signUp = fill("Huda", "huda@example.com", "secret1");
        // The address goes out twice, as both username and email, and the name is sent as
        // firstname.
        RecordedRequest register = request("plus/register");
        assertEquals(Constants.KEY, param(register, "key"));
        assertEquals(Constants.USER_ID, param(register, "user_id"));
        assertEquals("huda@example.com", param(register, "username"));
        assertEquals("huda@example.com", param(register, "email"));
        assertEquals("Huda", param(register, "firstname"));
        assertEquals("secret1", param(register, "password"));
        assertEquals(Constants.APP_ID, param(register, "app_id"));
        // The register answer arrives off the main thread, so the test waits for finish() rather
        // than checking at once.
        waitFor(signUp::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("55", Utils.getPref(Constants.PREFERENCE_USER_ID, signUp));
        assertEquals("55", Constants.CHANNEL_USER_ID);
    }

    /** Each empty field is named by the label just before it; a bad address is marked; nothing is sent. */
    @Test
    public void checksBlockTheRequest() {
        // The error text is built as plz_enter, a space, a single quote, then the label, for
        // example plz_enter + " '" + name for an empty name.
        SignUpActivity signUp = fill("", "huda@example.com", "secret1");
        assertEquals(signUp.getString(R.string.plz_enter) + " '" + signUp.getString(R.string.name),
                field(signUp, R.id.et_sign_up_name).getError().toString());
        signUp = fill("Huda", "huda@example.com", "");
        assertEquals(signUp.getString(R.string.plz_enter) + " '" + signUp.getString(R.string.password),
                field(signUp, R.id.et_sign_up_pass).getError().toString());
        // An address without an @ gets the valid-email message instead of the please-enter one.
        signUp = fill("Huda", "huda.example.com", "secret1");
        assertEquals(signUp.getString(R.string.plz_enter_valid_email), field(signUp, R.id.et_sign_up_mail).getError().toString());
        // Draining the main looper lets any pending request be posted before asserting that none
        // was sent.
        shadowOf(getMainLooper()).idle();
        assertTrue(requests.isEmpty());
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void usedEmailToastsAndStays() {
        // An "error" answer, even one that carries a user, must not sign in on this form: no id is
        // stored and the screen stays open.
        answers.put("plus/register", "{\"error\":\"used\",\"user\":[{\"id\":\"3\"}]}");
        SignUpActivity signUp = fill("Huda", "huda@example.com", "secret1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(signUp.getString(R.string.email_already), ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
        assertNull(Utils.getPref(Constants.PREFERENCE_USER_ID, signUp));
    }

    @Test
    public void termsLinkOpensTerms() {
        // The terms link starts TermsActivity on top without finishing sign-up, so back returns to
        // the form.
        SignUpActivity signUp = start(SignUpActivity.class, intent(SignUpActivity.class));
        click(signUp, R.id.tv_sign_up_terms);
        Intent terms = shadowOf(signUp).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        assertFalse(signUp.isFinishing());
    }
}
