/*
 * Binds the fragment's schedules_catup_lv field to the R.id.schedules_catchup_lv list view for
 * ButterKnife, and clears it again on unbind.
 */
package quanenia.nourdubai.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class SchedulesCatchupFragment$$ViewBinder<T extends SchedulesCatchupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.schedules_catchup_lv, "field 'schedules_catup_lv'");
    target.schedules_catup_lv = finder.castView(view, R.id.schedules_catchup_lv, "field 'schedules_catup_lv'");
  }

  @Override public void unbind(T target) {
    target.schedules_catup_lv = null;
  }
}
