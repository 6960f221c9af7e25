package com.renmerel.android.view.activity;

import rx.functions.Action1;

/**
 * Rx callback forwarding its item to shareNumberImage; a non-Boolean item throws
 * ClassCastException.
 */
final class NumberDetailSecondAction implements Action1 {
  private final NumberDetailActivity activity;

  private NumberDetailSecondAction(NumberDetailActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(NumberDetailActivity activity) {
    return new NumberDetailSecondAction(activity);
  }

  @Override
  public void call(Object item) {
    activity.shareNumberImage((Boolean) item);
  }
}
