/*
 * Passes a permission result to SharePanelView.shareToWeibo, casting the received object to
 * Boolean, so any other type fails the cast.
 */
package com.renmerel.android.view.widget;

import rx.functions.Action1;

final class WeiboPermissionAction implements Action1 {
  private final SharePanelView view;

  private WeiboPermissionAction(SharePanelView view) {
    this.view = view;
  }

  public static Action1 create(SharePanelView view) {
    return new WeiboPermissionAction(view);
  }

  @Override
  public void call(Object granted) {
    view.shareToWeibo((Boolean) granted);
  }
}
