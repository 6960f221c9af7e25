/*
 * Dagger Factory that returns HistoryModule's view at the time of each get. A null view, given or
 * assigned later, throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.NumberListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryViewFactory implements Factory<NumberListContract.NumberListView> {
  private final HistoryModule module;

  public HistoryViewFactory(HistoryModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NumberListContract.NumberListView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<NumberListContract.NumberListView> create(HistoryModule module) {
    return new HistoryViewFactory(module);
  }
}
