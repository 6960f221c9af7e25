/*
 * RxJava Action1 that casts each emitted item to Boolean and reports it to
 * WXEntryActivity.onStoragePermissionResult; a non-Boolean item throws ClassCastException.
 */
package com.renmerel.android.view.activity;

import rx.functions.Action1;

final class WXEntryPermissionResultAction implements Action1 {
  private final WXEntryActivity activity;

  private WXEntryPermissionResultAction(WXEntryActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(WXEntryActivity activity) {
    return new WXEntryPermissionResultAction(activity);
  }

  @Override
  public void call(Object item) {
    activity.onStoragePermissionResult((Boolean) item);
  }
}
