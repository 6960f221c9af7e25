/*
 * Wires AboutActivity's contentlayout field to the R.id.contentLayout view on bind, failing if
 * that view is absent, and sets the field back to null on unbind.
 */
package com.renmerel.android.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renmerel.android.R;

// Generated code from Butter Knife. Do not modify!
public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentlayout'");
    target.contentlayout = view;
  }

  @Override public void unbind(T target) {
    target.contentlayout = null;
  }
}
