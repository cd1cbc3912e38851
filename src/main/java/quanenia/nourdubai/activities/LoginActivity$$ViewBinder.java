/*
 * Binds three views from the login layout into LoginActivity fields and clears them again on
 * unbind.
 */
package quanenia.nourdubai.activities;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_pass, "field 'et_login_pass'");
    target.et_login_pass = finder.castView(view, R.id.et_login_pass, "field 'et_login_pass'");
    // The et_login_user field is bound to the view with id et_login_mail; the quoted name is used
    // in the message when that view is missing.
    view = finder.findRequiredView(source, R.id.et_login_mail, "field 'et_login_user'");
    target.et_login_user = finder.castView(view, R.id.et_login_mail, "field 'et_login_user'");
    view = finder.findRequiredView(source, R.id.layout_login, "field 'layout_login'");
    target.layout_login = finder.castView(view, R.id.layout_login, "field 'layout_login'");
  }

  @Override public void unbind(T target) {
    // Nulls the same three fields so the activity no longer references the views.
    target.et_login_pass = null;
    target.et_login_user = null;
    target.layout_login = null;
  }
}
