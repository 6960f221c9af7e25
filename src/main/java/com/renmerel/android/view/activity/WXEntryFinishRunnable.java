package com.renmerel.android.view.activity;

/**
 * Runnable whose only action is to call requestStoragePermission on the activity.
 */
final class WXEntryFinishRunnable implements Runnable {
  private final WXEntryActivity activity;

  private WXEntryFinishRunnable(WXEntryActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(WXEntryActivity activity) {
    return new WXEntryFinishRunnable(activity);
  }

  @Override
  public void run() {
    activity.requestStoragePermission();
  }
}
