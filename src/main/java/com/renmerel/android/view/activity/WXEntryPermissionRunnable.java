/*
 * Runnable that calls requestStoragePermission on the WXEntryActivity it was created with, each
 * time it runs.
 */
package com.renmerel.android.view.activity;

final class WXEntryPermissionRunnable implements Runnable {
  private final WXEntryActivity activity;

  private WXEntryPermissionRunnable(WXEntryActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(WXEntryActivity activity) {
    return new WXEntryPermissionRunnable(activity);
  }

  @Override
  public void run() {
    activity.requestStoragePermission();
  }
}
