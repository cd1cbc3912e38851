/*
 * Connects LiveFragment's view fields to the views of its inflated layout and releases them again.
 * bind looks up each id in source through the finder and assigns the result to the matching field.
 * unbind clears the same eight fields, so the fragment keeps no references to a view hierarchy
 * that has been torn down.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class LiveFragment$$ViewBinder<T extends quanenia.nourdubai.fragments.LiveFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws if the id is not in the layout. castView then
   * casts the view to the field's declared type, so a layout whose id points at a different widget
   * class fails here rather than later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_top_img, "field 'live_top_img'");
    target.live_top_img = finder.castView(view, R.id.live_top_img, "field 'live_top_img'");
    view = finder.findRequiredView(source, R.id.live_top_play, "field 'live_top_play'");
    target.live_top_play = finder.castView(view, R.id.live_top_play, "field 'live_top_play'");
    view = finder.findRequiredView(source, R.id.live_title, "field 'live_title'");
    target.live_title = finder.castView(view, R.id.live_title, "field 'live_title'");
    view = finder.findRequiredView(source, R.id.layout_next, "field 'layout_next'");
    target.layout_next = finder.castView(view, R.id.layout_next, "field 'layout_next'");
    view = finder.findRequiredView(source, R.id.live_lv, "field 'live_lv'");
    target.live_lv = finder.castView(view, R.id.live_lv, "field 'live_lv'");
    view = finder.findRequiredView(source, R.id.live_parent_layout, "field 'live_parent_layout'");
    target.live_parent_layout = finder.castView(view, R.id.live_parent_layout, "field 'live_parent_layout'");
    view = finder.findRequiredView(source, R.id.live_bt_play, "field 'live_bt_play'");
    target.live_bt_play = finder.castView(view, R.id.live_bt_play, "field 'live_bt_play'");
    view = finder.findRequiredView(source, R.id.live_pb, "field 'live_pb'");
    target.live_pb = finder.castView(view, R.id.live_pb, "field 'live_pb'");
  }

  /**
   * Clears exactly the fields set in bind. After this, any callback that touches them gets a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.live_top_img = null;
    target.live_top_play = null;
    target.live_title = null;
    target.layout_next = null;
    target.live_lv = null;
    target.live_parent_layout = null;
    target.live_bt_play = null;
    target.live_pb = null;
  }
}
