/*
 * Binds SearchFragment's search_query edit text and search_lv list view to their layout ids for
 * ButterKnife, and sets both to null on unbind.
 */
package quanenia.nourdubai.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if an id is missing, naming the field in the error message.
    view = finder.findRequiredView(source, R.id.search_query, "field 'search_query'");
    target.search_query = finder.castView(view, R.id.search_query, "field 'search_query'");
    view = finder.findRequiredView(source, R.id.search_lv, "field 'search_lv'");
    target.search_lv = finder.castView(view, R.id.search_lv, "field 'search_lv'");
  }

  @Override public void unbind(T target) {
    target.search_query = null;
    target.search_lv = null;
  }
}
