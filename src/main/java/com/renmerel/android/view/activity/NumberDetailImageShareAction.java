/*
 * RxJava Action1 that casts each emitted item to Boolean and passes it to the detail screen's
 * shareNumberImage; any other item type throws ClassCastException.
 */
package com.renmerel.android.view.activity;

import rx.functions.Action1;

final class NumberDetailImageShareAction implements Action1 {
  private final NumberDetailActivity activity;

  private NumberDetailImageShareAction(NumberDetailActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(NumberDetailActivity activity) {
    return new NumberDetailImageShareAction(activity);
  }

  @Override
  public void call(Object item) {
    activity.shareNumberImage((Boolean) item);
  }
}
