/*
 * Binds BrowserActivity's web view, its back, forward and close buttons, and its loading bar to
 * their layout ids. Each is looked up as a required view, so a missing id fails at bind time. The
 * four typed fields are cast to their declared types, and unbind sets all five fields back to
 * null.
 */
package com.renmerel.android.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renmerel.android.R;

// Generated code from Butter Knife. Do not modify!
public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView1, "field 'webview'");
    target.webview = finder.castView(view, R.id.webView1, "field 'webview'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.forward_btn, "field 'forwardBtn'");
    target.forwardBtn = finder.castView(view, R.id.forward_btn, "field 'forwardBtn'");
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn'");
    target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'");
    // loadingBar is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.loading_Bar, "field 'loadingBar'");
    target.loadingBar = view;
  }

  @Override public void unbind(T target) {
    target.webview = null;
    target.backBtn = null;
    target.forwardBtn = null;
    target.closeBtn = null;
    target.loadingBar = null;
  }
}
