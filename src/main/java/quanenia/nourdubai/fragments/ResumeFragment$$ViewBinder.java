/*
 * Connects ResumeFragment's list and progress bar to its layout. A missing id or wrong widget type
 * throws during bind, and unbind clears both fields.
 */
package quanenia.nourdubai.fragments;

import android.view.View;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;

public class ResumeFragment$$ViewBinder<T extends quanenia.nourdubai.fragments.ResumeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resume_lv, "field 'resume_lv'");
    target.resume_lv = finder.castView(view, R.id.resume_lv, "field 'resume_lv'");
    view = finder.findRequiredView(source, R.id.resume_pb, "field 'resume_pb'");
    target.resume_pb = finder.castView(view, R.id.resume_pb, "field 'resume_pb'");
  }

  @Override public void unbind(T target) {
    target.resume_lv = null;
    target.resume_pb = null;
  }
}
