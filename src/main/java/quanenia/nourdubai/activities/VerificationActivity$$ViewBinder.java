/*
 * Binds the code, new-password, submit button and container views of VerificationActivity by id,
 * and clears them again on unbind. Each findRequiredView call needs the view to exist, and
 * castView converts it to the field's declared type. A layout lacking one of these ids therefore
 * fails at bind time rather than on first use.
 */
package quanenia.nourdubai.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class VerificationActivity$$ViewBinder<T extends VerificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_code_pass, "field 'et_code_pass'");
    target.et_code_pass = finder.castView(view, R.id.et_code_pass, "field 'et_code_pass'");
    view = finder.findRequiredView(source, R.id.bt_code, "field 'bt_code'");
    target.bt_code = finder.castView(view, R.id.bt_code, "field 'bt_code'");
    view = finder.findRequiredView(source, R.id.layout_code, "field 'layout_code'");
    target.layout_code = finder.castView(view, R.id.layout_code, "field 'layout_code'");
  }

  /**
   * Nulls the same four fields bind set, so the activity no longer references the views.
   */
  @Override public void unbind(T target) {
    target.et_code = null;
    target.et_code_pass = null;
    target.bt_code = null;
    target.layout_code = null;
  }
}
