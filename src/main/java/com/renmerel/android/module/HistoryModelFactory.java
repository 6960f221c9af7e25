/*
 * Dagger Factory that returns HistoryModule's model as a NumberListModel. The module builds that
 * model once in its constructor, and a null value throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.NumberListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryModelFactory implements Factory<NumberListContract.NumberListModel> {
  private final HistoryModule module;

  public HistoryModelFactory(HistoryModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NumberListContract.NumberListModel get() {
    return Preconditions.checkNotNull(
        module.getModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<NumberListContract.NumberListModel> create(HistoryModule module) {
    return new HistoryModelFactory(module);
  }
}
