/*
 * Binds the two views of CatchupFragment's inflated layout to its fields through ButterKnife, and
 * clears them again on unbind.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class CatchupFragment$$ViewBinder<T extends quanenia.nourdubai.fragments.CatchupFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is absent, so the fragment never sees a null
    // title view.
    view = finder.findRequiredView(source, R.id.catchup_tilte, "field 'catchup_tilte'");
    target.catchup_tilte = finder.castView(view, R.id.catchup_tilte, "field 'catchup_tilte'");
    // The field is named catup_lv while the layout id is catchup_lv; the binder links the two, so
    // renaming either side means changing this line.
    view = finder.findRequiredView(source, R.id.catchup_lv, "field 'catup_lv'");
    target.catup_lv = finder.castView(view, R.id.catchup_lv, "field 'catup_lv'");
  }

  @Override
  public void unbind(T target) {
    target.catchup_tilte = null;
    // Clearing both fields drops the fragment's references to the old view hierarchy.
    target.catup_lv = null;
  }
}
