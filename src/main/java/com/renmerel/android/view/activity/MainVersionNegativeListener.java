/*
 * Dialog click handler that holds one MainActivity and the VersionResponse the dialog was built
 * for. On any click it hands both, together with the dialog and the button index, to the
 * activity's skipUpdate, so the activity decides what the negative choice does.
 */
package com.renmerel.android.view.activity;

import android.content.DialogInterface;

import com.renmerel.android.model.bean.VersionResponse;

final class MainVersionNegativeListener implements DialogInterface.OnClickListener {
  private final MainActivity activity;
  private final VersionResponse response;

  private MainVersionNegativeListener(MainActivity activity, VersionResponse response) {
    this.activity = activity;
    this.response = response;
  }

  public static DialogInterface.OnClickListener create(MainActivity activity,
      VersionResponse response) {
    return new MainVersionNegativeListener(activity, response);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.skipUpdate(response, dialog, which);
  }
}
