/*
 * Fills the eleven view fields of a FavoriteFragment from its inflated layout and clears them
 * again. bind resolves each id inside source with findRequiredView and then casts it with castView
 * to the field's declared type. A missing id makes bind fail, and the quoted field text names the
 * field in that error. unbind sets each of the same fields back to null so the fragment no longer
 * holds views of a discarded layout.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class FavoriteFragment$$ViewBinder<T extends FavoriteFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * One local view is reused for every lookup. Each pair finds and assigns one field, so the order
   * of the pairs doesn't matter, but every id must exist in the layout passed as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.fav_top_img, "field 'fav_top_img'");
    target.fav_top_img = finder.castView(view, R.id.fav_top_img, "field 'fav_top_img'");
    view = finder.findRequiredView(source, R.id.fav_title, "field 'fav_title'");
    target.fav_title = finder.castView(view, R.id.fav_title, "field 'fav_title'");
    view = finder.findRequiredView(source, R.id.fav_time, "field 'fav_time'");
    target.fav_time = finder.castView(view, R.id.fav_time, "field 'fav_time'");
    view = finder.findRequiredView(source, R.id.layout_fav, "field 'layout_fav'");
    target.layout_fav = finder.castView(view, R.id.layout_fav, "field 'layout_fav'");
    view = finder.findRequiredView(source, R.id.fav_lv, "field 'fav_lv'");
    target.fav_lv = finder.castView(view, R.id.fav_lv, "field 'fav_lv'");
    view = finder.findRequiredView(source, R.id.fav_parent_layout, "field 'fav_parent_layout'");
    target.fav_parent_layout = finder.castView(view, R.id.fav_parent_layout, "field 'fav_parent_layout'");
    view = finder.findRequiredView(source, R.id.img_fav_play, "field 'img_fav_play'");
    target.img_fav_play = finder.castView(view, R.id.img_fav_play, "field 'img_fav_play'");
    view = finder.findRequiredView(source, R.id.tr_fav_play, "field 'tr_fav_play'");
    target.tr_fav_play = finder.castView(view, R.id.tr_fav_play, "field 'tr_fav_play'");
    view = finder.findRequiredView(source, R.id.fav_sv, "field 'fav_sv'");
    target.fav_sv = finder.castView(view, R.id.fav_sv, "field 'fav_sv'");
    view = finder.findRequiredView(source, R.id.tvs, "field 'tvs'");
    target.tvs = finder.castView(view, R.id.tvs, "field 'tvs'");
    view = finder.findRequiredView(source, R.id.fav_pb, "field 'fav_pb'");
    target.fav_pb = finder.castView(view, R.id.fav_pb, "field 'fav_pb'");
  }

  /**
   * Clears exactly the fields bind assigned. A field added to bind must be nulled here as well, or
   * it keeps pointing at a view from the old layout.
   */
  @Override public void unbind(T target) {
    target.fav_top_img = null;
    target.fav_title = null;
    target.fav_time = null;
    target.layout_fav = null;
    target.fav_lv = null;
    target.fav_parent_layout = null;
    target.img_fav_play = null;
    target.tr_fav_play = null;
    target.fav_sv = null;
    target.tvs = null;
    target.fav_pb = null;
  }
}
