/*
 * Dagger Factory that returns HistoryModule's presenter field at the time of each get. It throws
 * NullPointerException if that field is null.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.NumberListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryPresenterFactory implements Factory<NumberListContract.NumberListSearchCallback> {
  private final HistoryModule module;

  public HistoryPresenterFactory(HistoryModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NumberListContract.NumberListSearchCallback get() {
    return Preconditions.checkNotNull(
        module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<NumberListContract.NumberListSearchCallback> create(
      HistoryModule module) {
    return new HistoryPresenterFactory(module);
  }
}
