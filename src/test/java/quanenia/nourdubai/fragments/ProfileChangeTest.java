/*
 * Tests the profile edit forms for a signed-in user in MainActivity. Before each test, the cached
 * Constants.EMAIL, PHONE and NAME are cleared and the profile is loaded from nand/get_profile into
 * them. form opens an edit screen from the profile, fills fields given as alternating view ids and
 * texts, and saves. savedAndBack waits for the return to the profile and checks the toast. The
 * email and phone forms send the whole profile to nand/update_profile, and the password form sends
 * the old and new passwords to nand/change_password.
 */
package quanenia.nourdubai.fragments;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;
import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.global.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ProfileChangeTest extends ContentTestBase {
    private MainActivity main;

    @Before
    public void openProfile() {
        // These constants keep values between tests, so clearing them makes the wait on EMAIL
        // below prove a fresh load.
        Constants.EMAIL = Constants.PHONE = Constants.NAME = "";
        signIn("42");
        profile("old@x.com");
        main = open("ProfileChange");
        RecordedRequest load = request("nand/get_profile");
        assertEquals("opt", param(load, "scope"));
        assertEquals("42", param(load, "channel_user_id"));
        waitFor(() -> Constants.EMAIL.equals("old@x.com"));
        assertEquals("", Constants.PHONE);
        assertEquals("سارة", Constants.NAME);
    }

    private void profile(String email) {
        // mobile is a JSON null, and the load turns it into an empty PHONE.
        answers.put("nand/get_profile", "{\"result\":{\"email\":\"" + email + "\",\"mobile\":null,\"firstname\":\"سارة\"}}");
    }

    /** Opens a form from the profile, types into the fields and saves. */
    private View form(int entry, Class<?> type, int save, Object... fields) {
        waitFor(() -> shown(main) instanceof ProfileChange);
        click(main, entry);
        waitFor(() -> type.isInstance(shown(main)));
        View root = shown(main).getView();
        // Fields come in pairs, id then text; an odd count throws ArrayIndexOutOfBoundsException
        // on the last id.
        for (int i = 0; i < fields.length; i += 2) ((EditText) root.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        root.findViewById(save).performClick();
        return root;
    }

    private void savedAndBack(String toast) {
        waitFor(() -> shown(main) instanceof ProfileChange);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailAndPhoneChangesSendTheProfile() {
        answers.put("nand/update_profile", "{\"success\":\"yes\"}");
        View mail = form(R.id.profile_mail, ChangeEmailFragment.class, R.id.bt_mail_save, R.id.et_new_mail, "new@x");
        assertEquals("old@x.com", text(mail, R.id.current_mail));
        // "new@x" has no dot in its domain, so the form marks an error and sends nothing.
        assertNotNull(((EditText) mail.findViewById(R.id.et_new_mail)).getError());
        profile("new@x.com"); // the server's answer once the change is saved
        ((EditText) mail.findViewById(R.id.et_new_mail)).setText("new@x.com");
        mail.findViewById(R.id.bt_mail_save).performClick();
        RecordedRequest sent = request("nand/update_profile");
        // Exactly one update was sent, so the invalid first attempt made no request.
        assertEquals(1, requests.stream().filter(r -> route(r).equals("nand/update_profile")).count());
        assertEquals("new@x.com", param(sent, "email"));
        assertEquals("new@x.com", param(sent, "username"));
        assertEquals("سارة", param(sent, "firstname"));
        assertEquals("42", param(sent, "channel_user_id"));
        savedAndBack("تم تحديث الملف الشخصي بنجاح");
        // After saving, EMAIL picks up the new address from the updated get_profile answer.
        waitFor(() -> Constants.EMAIL.equals("new@x.com"));

        // Clearing the log means the next update_profile found is the phone form's and not the
        // email one.
        requests.clear();
        form(R.id.profile_phone, ChangePhoneFragment.class, R.id.bt_phone_save, R.id.et_new_phone, "0501234567");
        sent = request("nand/update_profile");
        assertEquals("0501234567", param(sent, "mobile"));
        // The phone update still carries the email saved just before.
        assertEquals("new@x.com", param(sent, "email"));
        assertEquals("42", param(sent, "channel_user_id"));
        savedAndBack("تم تحديث الملف الشخصي بنجاح");
    }

    @Test
    public void wrongOldPasswordToastsAndTheRightOneSaves() {
        // An error answer keeps the password form open and shows the wrong-password toast.
        answers.put("nand/change_password", "{\"error\":\"x\"}");
        View pass = form(R.id.profile_pass, ChangePasswordFragment.class, R.id.bt_pass_save, R.id.et_current_pass, "wrong", R.id.et_new_pass, "n1");
        RecordedRequest sent = request("nand/change_password");
        assertEquals("wrong", param(sent, "old_password"));
        assertEquals("n1", param(sent, "new_password"));
        assertEquals("42", param(sent, "channel_user_id"));
        waitFor(() -> "كلمة السر الحالية غير صحيحة".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main) instanceof ChangePasswordFragment);

        // Only the current password is retyped; the new one from the first attempt is still in its
        // field.
        answers.put("nand/change_password", "{\"success\":\"yes\"}");
        ((EditText) pass.findViewById(R.id.et_current_pass)).setText("secret");
        pass.findViewById(R.id.bt_pass_save).performClick();
        savedAndBack("لقد تم تغيير كلمة السر بنجاح");
    }
}
