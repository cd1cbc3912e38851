/*
 * Binds HomeFragment's view pager, app bar and tab strip from a layout by resource id through
 * ButterKnife's Finder, and unbind sets the same three fields back to null.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

public class HomeFragment$$ViewBinder<T extends quanenia.nourdubai.fragments.HomeFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids differ from the field names here: viewpager fills viewPager and tabs fills
    // tabLayout, so renaming one side means changing the quoted description too.
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, quanenia.nourdubai.R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.tabsbar_layout, "field 'tabsbar_layout'");
    target.tabsbar_layout = finder.castView(view, quanenia.nourdubai.R.id.tabsbar_layout, "field 'tabsbar_layout'");
    view = finder.findRequiredView(source, quanenia.nourdubai.R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, quanenia.nourdubai.R.id.tabs, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabsbar_layout = null;
    target.tabLayout = null;
  }
}
