/*
 * Connects FeatureFragment's ten view fields to the views of a layout by resource id through
 * ButterKnife's Finder, and clears them again. bind looks up each id in the given source and casts
 * the found view to the field's declared type, and unbind sets the same ten fields to null. The
 * two methods must cover the same fields, so a view field added to the fragment needs both a
 * lookup in bind and a reset in unbind.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

/**
 * Sits in the fragment's package because it writes the fragment's package-private fields directly;
 * T lets it serve FeatureFragment or a subclass.
 */
public class FeatureFragment$$ViewBinder<T extends quanenia.nourdubai.fragments.FeatureFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is the view tree to search, such as the fragment's inflated root. Lookups run in field
   * order, and the first one that throws stops the rest, so later fields stay unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent and castView raises one when the view
    // is not of the field's type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.feature_top_img, "field 'feature_top_img'");
    target.feature_top_img = finder.castView(view, quanenia.nourdubai.R.id.feature_top_img, "field 'feature_top_img'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.feature_title, "field 'feature_title'");
    target.feature_title = finder.castView(view, quanenia.nourdubai.R.id.feature_title, "field 'feature_title'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.feature_time, "field 'feature_time'");
    target.feature_time = finder.castView(view, quanenia.nourdubai.R.id.feature_time, "field 'feature_time'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.tv_all_shows, "field 'tv_all_shows'");
    target.tv_all_shows = finder.castView(view, quanenia.nourdubai.R.id.tv_all_shows, "field 'tv_all_shows'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.layout_feature, "field 'layout_feature'");
    target.layout_feature = finder.castView(view, quanenia.nourdubai.R.id.layout_feature, "field 'layout_feature'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.feature_lv, "field 'feature_lv'");
    target.feature_lv = finder.castView(view, quanenia.nourdubai.R.id.feature_lv, "field 'feature_lv'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.feature_parent_layout, "field 'feature_parent_layout'");
    target.feature_parent_layout = finder.castView(view, quanenia.nourdubai.R.id.feature_parent_layout, "field 'feature_parent_layout'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.img_feature_play, "field 'img_feature_play'");
    target.img_feature_play = finder.castView(view, quanenia.nourdubai.R.id.img_feature_play, "field 'img_feature_play'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.tr_feature_play, "field 'tr_feature_play'");
    target.tr_feature_play = finder.castView(view, quanenia.nourdubai.R.id.tr_feature_play, "field 'tr_feature_play'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.feature_pb, "field 'feature_pb'");
    target.feature_pb = finder.castView(view, quanenia.nourdubai.R.id.feature_pb, "field 'feature_pb'");
  }

  /**
   * After this every view field is null, and any use of one throws NullPointerException until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.feature_top_img = null;
    target.feature_title = null;
    target.feature_time = null;
    target.tv_all_shows = null;
    target.layout_feature = null;
    target.feature_lv = null;
    target.feature_parent_layout = null;
    target.img_feature_play = null;
    target.tr_feature_play = null;
    target.feature_pb = null;
  }
}
