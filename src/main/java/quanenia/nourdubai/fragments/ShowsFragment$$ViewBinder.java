/*
 * Copies the views with ids show_lv and show_pb from the given source into the matching
 * ShowsFragment fields. A missing view or one of the wrong type fails the bind with the field name
 * in the message, and unbind clears both fields.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class ShowsFragment$$ViewBinder<T extends quanenia.nourdubai.fragments.ShowsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_lv, "field 'show_lv'");
    target.show_lv = finder.castView(view, R.id.show_lv, "field 'show_lv'");
    view = finder.findRequiredView(source, R.id.show_pb, "field 'show_pb'");
    target.show_pb = finder.castView(view, R.id.show_pb, "field 'show_pb'");
  }

  @Override
  public void unbind(T target) {
    target.show_lv = null;
    target.show_pb = null;
  }
}
