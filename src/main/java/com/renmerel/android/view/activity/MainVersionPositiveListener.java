/*
 * Dialog click handler that holds one MainActivity and the VersionResponse the dialog was built
 * for. On any click it hands both, together with the dialog and the button index, to the
 * activity's startUpdate, so the activity decides what the positive choice does.
 */
package com.renmerel.android.view.activity;

import android.content.DialogInterface;

import com.renmerel.android.model.bean.VersionResponse;

final class MainVersionPositiveListener implements DialogInterface.OnClickListener {
  private final MainActivity activity;
  private final VersionResponse response;

  private MainVersionPositiveListener(MainActivity activity, VersionResponse response) {
    this.activity = activity;
    this.response = response;
  }

  public static DialogInterface.OnClickListener create(MainActivity activity,
      VersionResponse response) {
    return new MainVersionPositiveListener(activity, response);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.startUpdate(response, dialog, which);
  }
}
