/*
 * Binds the four sign-up views into SignUpActivity's package-visible fields and clears them again.
 * bind looks up each view by resource id through the Finder, then casts it to the field's declared
 * type. A required view that is missing makes bind fail with the quoted field description. unbind
 * nulls the same four fields so the activity stops holding the views.
 */
package quanenia.nourdubai.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_sign_up_name, "field 'et_signUp_name'");
    target.et_signUp_name = finder.castView(view, R.id.et_sign_up_name, "field 'et_signUp_name'");
    view = finder.findRequiredView(source, R.id.et_sign_up_pass, "field 'et_signUp_pass'");
    target.et_signUp_pass = finder.castView(view, R.id.et_sign_up_pass, "field 'et_signUp_pass'");
    // The mail input is stored in et_signUp_user, which the activity sends as both username and
    // email.
    view = finder.findRequiredView(source, R.id.et_sign_up_mail, "field 'et_signUp_user'");
    target.et_signUp_user = finder.castView(view, R.id.et_sign_up_mail, "field 'et_signUp_user'");
    view = finder.findRequiredView(source, R.id.layout_sign_up, "field 'layout_sign_up'");
    target.layout_sign_up = finder.castView(view, R.id.layout_sign_up, "field 'layout_sign_up'");
  }

  /**
   * Clears exactly the fields bind assigned; after this the activity must not touch them until the
   * next bind.
   */
  @Override public void unbind(T target) {
    target.et_signUp_name = null;
    target.et_signUp_pass = null;
    target.et_signUp_user = null;
    target.layout_sign_up = null;
  }
}
