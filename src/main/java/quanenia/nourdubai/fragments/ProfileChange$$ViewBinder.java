/*
 * Connects ProfileChange's three text fields to the views in its layout and clears them on unbind.
 * findRequiredView throws if an id is absent, and castView casts each view to the field's type.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class ProfileChange$$ViewBinder<T extends quanenia.nourdubai.fragments.ProfileChange> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_pass, "field 'profile_pass'");
    target.profile_pass = finder.castView(view, R.id.profile_pass, "field 'profile_pass'");
    view = finder.findRequiredView(source, R.id.profile_phone, "field 'profile_phone'");
    target.profile_phone = finder.castView(view, R.id.profile_phone, "field 'profile_phone'");
    view = finder.findRequiredView(source, R.id.profile_mail, "field 'profile_mail'");
    target.profile_mail = finder.castView(view, R.id.profile_mail, "field 'profile_mail'");
  }

  /**
   * Clears only the three fields set in bind.
   */
  @Override public void unbind(T target) {
    target.profile_pass = null;
    target.profile_phone = null;
    target.profile_mail = null;
  }
}
