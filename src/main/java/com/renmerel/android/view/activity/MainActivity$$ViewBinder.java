/*
 * Copies MainActivity's RenmeRelView and MenuTopImageView from the layout by required id, and
 * reads the load-error tip string from the resources of the context behind source. unbind clears
 * only the two view fields; the string stays set because it holds no view.
 */
package com.renmerel.android.view.activity;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.renmerel.android.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slidContent, "field 'renmeRelView'");
    target.renmeRelView = finder.castView(view, R.id.slidContent, "field 'renmeRelView'");
    view = finder.findRequiredView(source, R.id.menuTops, "field 'menuTops'");
    target.menuTops = finder.castView(view, R.id.menuTops, "field 'menuTops'");
    Resources resources = finder.getContext(source).getResources();
    target.loadErrorTips = resources.getString(R.string.main_view_load_numbers_error_tips);
  }

  @Override public void unbind(T target) {
    target.renmeRelView = null;
    target.menuTops = null;
  }
}
