/*
 * RxJava Action1 that casts each emitted item to Boolean and passes it to the detail screen's
 * shareToWechat; any other item type throws ClassCastException.
 */
package com.renmerel.android.view.activity;

import rx.functions.Action1;

final class NumberDetailWechatShareAction implements Action1 {
  private final NumberDetailActivity activity;

  private NumberDetailWechatShareAction(NumberDetailActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(NumberDetailActivity activity) {
    return new NumberDetailWechatShareAction(activity);
  }

  @Override
  public void call(Object item) {
    activity.shareToWechat((Boolean) item);
  }
}
