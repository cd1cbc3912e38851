/*
 * Fills the thirteen view fields of VisualFragment from the given source by id, with one
 * findRequiredView and castView pair each. A missing id or a wrong view type fails the bind with
 * that field's name in the message.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class VisualFragment$$ViewBinder<T extends quanenia.nourdubai.fragments.VisualFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves each id against source, so bind works on any view tree that holds all
   * thirteen ids. Fields are assigned in the order shown, and a failure stops before the rest.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar_live, "field 'progressBar_live'");
    target.progressBar_live = finder.castView(view, R.id.progressBar_live, "field 'progressBar_live'");
    view = finder.findRequiredView(source, R.id.skipButton, "field 'skipButton'");
    target.skipButton = finder.castView(view, R.id.skipButton, "field 'skipButton'");
    // The layout id sampleVideoPlayer is bound to the field mVideoPlayer, so an error message
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.sampleVideoPlayer, "field 'mVideoPlayer'");
    target.mVideoPlayer = finder.castView(view, R.id.sampleVideoPlayer, "field 'mVideoPlayer'");
    view = finder.findRequiredView(source, R.id.rl_parent_visual, "field 'rl_parent_visual'");
    target.rl_parent_visual = finder.castView(view, R.id.rl_parent_visual, "field 'rl_parent_visual'");
    view = finder.findRequiredView(source, R.id.live_linear_parent, "field 'live_linear_parent'");
    target.live_linear_parent = finder.castView(view, R.id.live_linear_parent, "field 'live_linear_parent'");
    view = finder.findRequiredView(source, R.id.live_list, "field 'live_list'");
    target.live_list = finder.castView(view, R.id.live_list, "field 'live_list'");
    view = finder.findRequiredView(source, R.id.visual_title, "field 'visual_title'");
    target.visual_title = finder.castView(view, R.id.visual_title, "field 'visual_title'");
    view = finder.findRequiredView(source, R.id.visual_detail, "field 'visual_detail'");
    target.visual_detail = finder.castView(view, R.id.visual_detail, "field 'visual_detail'");
    view = finder.findRequiredView(source, R.id.play_btn, "field 'play_btn'");
    target.play_btn = finder.castView(view, R.id.play_btn, "field 'play_btn'");
    view = finder.findRequiredView(source, R.id.play_top, "field 'play_top'");
    target.play_top = finder.castView(view, R.id.play_top, "field 'play_top'");
    view = finder.findRequiredView(source, R.id.pause_btn, "field 'pause_btn'");
    target.pause_btn = finder.castView(view, R.id.pause_btn, "field 'pause_btn'");
    view = finder.findRequiredView(source, R.id.zoom_btn, "field 'zoom_btn'");
    target.zoom_btn = finder.castView(view, R.id.zoom_btn, "field 'zoom_btn'");
    view = finder.findRequiredView(source, R.id.parent_control, "field 'parent_control'");
    target.parent_control = finder.castView(view, R.id.parent_control, "field 'parent_control'");
  }

  @Override
  public void unbind(T target) {
    target.progressBar_live = null;
    target.skipButton = null;
    target.mVideoPlayer = null;
    target.rl_parent_visual = null;
    target.live_linear_parent = null;
    target.live_list = null;
    target.visual_title = null;
    target.visual_detail = null;
    target.play_btn = null;
    target.play_top = null;
    target.pause_btn = null;
    target.zoom_btn = null;
    target.parent_control = null;
  }
}
