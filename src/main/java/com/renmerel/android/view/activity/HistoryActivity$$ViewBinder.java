/*
 * Copies the three views that HistoryActivity marks with @Bind from the inflated layout into its
 * fields, and clears them again in unbind. findRequiredView fails, naming the field, when an id is
 * absent. castView converts each found view to its field's declared type.
 */
package com.renmerel.android.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renmerel.android.R;

// Generated code from Butter Knife. Do not modify!
public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'pager'");
    target.pager = finder.castView(view, R.id.viewPager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.pagertitle, "field 'pagerTitleStrip'");
    target.pagerTitleStrip = finder.castView(view, R.id.pagertitle, "field 'pagerTitleStrip'");
  }

  /**
   * Drops the view references so that the activity no longer holds onto the old views.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.container = null;
    target.pagerTitleStrip = null;
  }
}
