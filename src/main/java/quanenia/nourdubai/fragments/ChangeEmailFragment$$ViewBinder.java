/*
 * Binds the five views of ChangeEmailFragment's layout, which are the current address label, the
 * new address field, the save and cancel buttons and the form container, to its fields, and clears
 * them on unbind.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class ChangeEmailFragment$$ViewBinder<T extends quanenia.nourdubai.fragments.ChangeEmailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The layout id current_mail fills the field ep_current_mail, so the field and id names differ
    // here.
    view = finder.findRequiredView(source, R.id.current_mail, "field 'ep_current_mail'");
    target.ep_current_mail = finder.castView(view, R.id.current_mail, "field 'ep_current_mail'");
    // The input field's id is et_new_mail while the field is ep_new_mail; changing either name
    // means changing this pair.
    view = finder.findRequiredView(source, R.id.et_new_mail, "field 'ep_new_mail'");
    target.ep_new_mail = finder.castView(view, R.id.et_new_mail, "field 'ep_new_mail'");
    view = finder.findRequiredView(source, R.id.bt_mail_save, "field 'bt_mail_save'");
    target.bt_mail_save = finder.castView(view, R.id.bt_mail_save, "field 'bt_mail_save'");
    view = finder.findRequiredView(source, R.id.bt_mail_cancel, "field 'bt_mail_cancel'");
    target.bt_mail_cancel = finder.castView(view, R.id.bt_mail_cancel, "field 'bt_mail_cancel'");
    // parent_mail is the container that the fragment passes to Utils.checkTextField before it
    // saves.
    view = finder.findRequiredView(source, R.id.parent_mail, "field 'parent_mail'");
    target.parent_mail = finder.castView(view, R.id.parent_mail, "field 'parent_mail'");
  }

  @Override
  public void unbind(T target) {
    // All five fields are nulled, so the fragment keeps no views from a destroyed layout.
    target.ep_current_mail = null;
    target.ep_new_mail = null;
    target.bt_mail_save = null;
    target.bt_mail_cancel = null;
    target.parent_mail = null;
  }
}
