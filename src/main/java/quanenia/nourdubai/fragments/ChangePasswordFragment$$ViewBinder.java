/*
 * Binds the five views of ChangePasswordFragment's layout, which are the new and current password
 * fields, the save and cancel buttons and the form container, to its fields, and clears them on
 * unbind.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class ChangePasswordFragment$$ViewBinder<T extends quanenia.nourdubai.fragments.ChangePasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The new password field is bound first, from the id et_new_pass to the field ep_new_pass; the
    // order of the lookups does not matter.
    view = finder.findRequiredView(source, R.id.et_new_pass, "field 'ep_new_pass'");
    target.ep_new_pass = finder.castView(view, R.id.et_new_pass, "field 'ep_new_pass'");
    // The id et_current_pass fills ep_current_pass, so the id prefix differs from the field
    // prefix.
    view = finder.findRequiredView(source, R.id.et_current_pass, "field 'ep_current_pass'");
    target.ep_current_pass = finder.castView(view, R.id.et_current_pass, "field 'ep_current_pass'");
    view = finder.findRequiredView(source, R.id.bt_pass_save, "field 'bt_pass_save'");
    target.bt_pass_save = finder.castView(view, R.id.bt_pass_save, "field 'bt_pass_save'");
    view = finder.findRequiredView(source, R.id.bt_pass_cancel, "field 'bt_pass_cancel'");
    target.bt_pass_cancel = finder.castView(view, R.id.bt_pass_cancel, "field 'bt_pass_cancel'");
    // parent_pass is the container that the fragment passes to Utils.checkTextField before it
    // sends the change.
    view = finder.findRequiredView(source, R.id.parent_pass, "field 'parent_pass'");
    target.parent_pass = finder.castView(view, R.id.parent_pass, "field 'parent_pass'");
  }

  @Override
  public void unbind(T target) {
    // All five fields are nulled, so the fragment keeps no references to an old layout.
    target.ep_new_pass = null;
    target.ep_current_pass = null;
    target.bt_pass_save = null;
    target.bt_pass_cancel = null;
    target.parent_pass = null;
  }
}
