/*
 * Fills the five view fields of a ChangePhoneFragment from its inflated layout and clears them
 * again. For each id, bind calls findRequiredView on source and then castView to the field's
 * declared type. If an id is missing, bind fails with the quoted field text as its description.
 * unbind nulls the same fields so the fragment keeps no views after its layout is gone.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class ChangePhoneFragment$$ViewBinder<T extends ChangePhoneFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.current_phone, "field 'ep_current_phone'");
    target.ep_current_phone = finder.castView(view, R.id.current_phone, "field 'ep_current_phone'");
    view = finder.findRequiredView(source, R.id.et_new_phone, "field 'ep_new_phone'");
    target.ep_new_phone = finder.castView(view, R.id.et_new_phone, "field 'ep_new_phone'");
    view = finder.findRequiredView(source, R.id.bt_phone_save, "field 'bt_phone_save'");
    target.bt_phone_save = finder.castView(view, R.id.bt_phone_save, "field 'bt_phone_save'");
    view = finder.findRequiredView(source, R.id.bt_phone_cancel, "field 'bt_phone_cancel'");
    target.bt_phone_cancel = finder.castView(view, R.id.bt_phone_cancel, "field 'bt_phone_cancel'");
    view = finder.findRequiredView(source, R.id.parent_phone, "field 'parent_phone'");
    target.parent_phone = finder.castView(view, R.id.parent_phone, "field 'parent_phone'");
  }

  /**
   * Touches only the five fields that bind set, so a field added to bind must also be cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.ep_current_phone = null;
    target.ep_new_phone = null;
    target.bt_phone_save = null;
    target.bt_phone_cancel = null;
    target.parent_phone = null;
  }
}
