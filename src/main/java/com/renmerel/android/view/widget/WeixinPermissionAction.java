/*
 * Carries the dialog item index to the later permission result, then passes the index and the
 * result, cast to Boolean, to SharePanelView.shareToWeixin.
 */
package com.renmerel.android.view.widget;

import rx.functions.Action1;

final class WeixinPermissionAction implements Action1 {
  private final SharePanelView view;
  private final int shareType;

  private WeixinPermissionAction(
      SharePanelView view, int shareType) {
    this.view = view;
    this.shareType = shareType;
  }

  public static Action1 create(SharePanelView view, int shareType) {
    return new WeixinPermissionAction(view, shareType);
  }

  @Override
  public void call(Object granted) {
    view.shareToWeixin(shareType, (Boolean) granted);
  }
}
