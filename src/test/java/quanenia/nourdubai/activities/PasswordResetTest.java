package quanenia.nourdubai.activities;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;
import quanenia.nourdubai.AppTestBase;
import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static quanenia.nourdubai.activities.SignUpActivityTest.field;

/**
 * Drives the two password-reset screens, ForgotPassword and VerificationActivity, by filling their
 * fields and clicking. The first test follows the mail, then the code and new password, through to
 * LoginActivity. The second checks that failure replies leave each screen open with a toast.
 */
public class PasswordResetTest extends AppTestBase {

    private ForgotPassword forgot(String mail) {
        ForgotPassword forgot = start(ForgotPassword.class, intent(ForgotPassword.class));
        field(forgot, R.id.et_forgot_mail).setText(mail);
        click(forgot, R.id.bt_forgot_pass);
        return forgot;
    }

    /**
     * Starts VerificationActivity with a bare intent rather than the one ForgotPassword sent, so
     * no extras from the first step reach it.
     */
    private VerificationActivity verify(String code, String pass) {
        VerificationActivity verify = start(VerificationActivity.class, intent(VerificationActivity.class));
        field(verify, R.id.et_code).setText(code);
        field(verify, R.id.et_code_pass).setText(pass);
        click(verify, R.id.bt_code);
        return verify;
    }

    @Test
    public void codeByMailThenNewPasswordLeadsToLogin() {
        // A success reply carrying "success" and an id; the test waits for the activity to finish
        // before checking which screen comes next.
        answers.put("plus/reset_password_global", "{\"success\":\"yes\",\"id\":\"4\"}");
        ForgotPassword forgot = forgot("ali@example.com");
        RecordedRequest reset = request("plus/reset_password_global");
        assertEquals(Constants.KEY, param(reset, "key"));
        assertEquals("ali@example.com", param(reset, "email"));
        waitFor(forgot::isFinishing);
        assertEquals(VerificationActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());

        // The answer must be stored before the verification screen submits, or the dispatcher
        // would return 404.
        answers.put("plus/change_password", "{\"success\":\"yes\",\"id\":\"4\"}");
        VerificationActivity verify = verify("123456", "newpass");
        RecordedRequest change = request("plus/change_password");
        // The code typed into et_code is sent under the name "token".
        assertEquals("123456", param(change, "token"));
        assertEquals("newpass", param(change, "password"));
        assertEquals(Constants.APP_ID, param(change, "app_id"));
        waitFor(verify::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    /** An unknown address (no "id" key, though "invalid" holds the letters) and a bad code (`[]`) each toast and stay. */
    @Test
    public void unknownMailOrBadCodeToastsAndStays() {
        answers.put("plus/reset_password_global", "{\"error\":\"invalid email\"}");
        ForgotPassword forgot = forgot("nobody@example.com");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is compared with a fixed Arabic literal rather than with a string resource.
        assertEquals("البريد الإلكتروني غير صالح", ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());

        // An empty JSON array is the bad-code reply.
        answers.put("plus/change_password", "[]");
        VerificationActivity verify = verify("000000", "newpass");
        // Waits for this exact text, because the toast from the first step is still the latest one
        // until the new toast appears.
        waitFor(() -> "الشفرة غير صالح".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
