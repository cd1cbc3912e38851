/*
 * Binds MainActivity's nine view fields to the views of its layout by id, and clears them again.
 * bind fills each field through findRequiredView and castView, and unbind sets the same nine
 * fields to null, so the activity holds no view references afterwards.
 */
package quanenia.nourdubai.activities;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class MainActivity$$ViewBinder<T extends quanenia.nourdubai.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, and target receives them. findRequiredView
   * fails with an error when an id is missing from the layout, and the quoted field name goes into
   * that message. castView converts the found View to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_logout, "field 'menu_logout'");
    target.menu_logout = finder.castView(view, R.id.menu_logout, "field 'menu_logout'");
    view = finder.findRequiredView(source, R.id.parent_favorite, "field 'parent_favorite'");
    target.parent_favorite = finder.castView(view, R.id.parent_favorite, "field 'parent_favorite'");
    view = finder.findRequiredView(source, R.id.parent_profile, "field 'parent_profile'");
    target.parent_profile = finder.castView(view, R.id.parent_profile, "field 'parent_profile'");
    view = finder.findRequiredView(source, R.id.bot_live_icon, "field 'bot_live_icon'");
    target.bot_live_icon = finder.castView(view, R.id.bot_live_icon, "field 'bot_live_icon'");
    view = finder.findRequiredView(source, R.id.bot_prog_title, "field 'bot_prog_title'");
    target.bot_prog_title = finder.castView(view, R.id.bot_prog_title, "field 'bot_prog_title'");
    view = finder.findRequiredView(source, R.id.bot_prog_time, "field 'bot_prog_time'");
    target.bot_prog_time = finder.castView(view, R.id.bot_prog_time, "field 'bot_prog_time'");
    view = finder.findRequiredView(source, R.id.bot_bar, "field 'bot_bar'");
    target.bot_bar = finder.castView(view, R.id.bot_bar, "field 'bot_bar'");
    view = finder.findRequiredView(source, R.id.bot_seek_player, "field 'bot_seek_player'");
    target.bot_seek_player = finder.castView(view, R.id.bot_seek_player, "field 'bot_seek_player'");
    view = finder.findRequiredView(source, R.id.bot_seek_tr, "field 'bot_seek_tr'");
    target.bot_seek_tr = finder.castView(view, R.id.bot_seek_tr, "field 'bot_seek_tr'");
  }

  /**
   * Nulls exactly the fields that bind set, so the two lists must change together whenever a bound
   * view is added or removed.
   */
  @Override public void unbind(T target) {
    target.menu_logout = null;
    target.parent_favorite = null;
    target.parent_profile = null;
    target.bot_live_icon = null;
    target.bot_prog_title = null;
    target.bot_prog_time = null;
    target.bot_bar = null;
    target.bot_seek_player = null;
    target.bot_seek_tr = null;
  }
}
