/*
 * Binds seven views from the show details layout to the matching fields of a ShowDetailsFragment,
 * and clears them again. bind finds each id in the source with findRequiredView, then casts it to
 * the field's type. The quoted string names the field in the error raised when a view is missing.
 * unbind sets the same seven fields back to null.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class ShowDetailsFragment$$ViewBinder<T extends quanenia.nourdubai.fragments.ShowDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is looked up once and then cast, and every field below follows this two-step
    // pattern.
    view = finder.findRequiredView(source, R.id.sd_top_img, "field 'sd_top_img'");
    target.sd_top_img = finder.castView(view, R.id.sd_top_img, "field 'sd_top_img'");
    view = finder.findRequiredView(source, R.id.sd_title, "field 'sd_title'");
    target.sd_title = finder.castView(view, R.id.sd_title, "field 'sd_title'");
    view = finder.findRequiredView(source, R.id.sd_description, "field 'sd_description'");
    target.sd_description = finder.castView(view, R.id.sd_description, "field 'sd_description'");
    view = finder.findRequiredView(source, R.id.sd_season_spin, "field 'sd_season_spin'");
    target.sd_season_spin = finder.castView(view, R.id.sd_season_spin, "field 'sd_season_spin'");
    view = finder.findRequiredView(source, R.id.sd_like, "field 'sd_like'");
    target.sd_like = finder.castView(view, R.id.sd_like, "field 'sd_like'");
    view = finder.findRequiredView(source, R.id.sd_share, "field 'sd_share'");
    target.sd_share = finder.castView(view, R.id.sd_share, "field 'sd_share'");
    view = finder.findRequiredView(source, R.id.sd_audios_layout, "field 'sd_audios_layout'");
    target.sd_audios_layout = finder.castView(view, R.id.sd_audios_layout, "field 'sd_audios_layout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the views so the fragment keeps no references to them after its
    // layout is gone.
    target.sd_top_img = null;
    target.sd_title = null;
    target.sd_description = null;
    target.sd_season_spin = null;
    target.sd_like = null;
    target.sd_share = null;
    target.sd_audios_layout = null;
  }
}
