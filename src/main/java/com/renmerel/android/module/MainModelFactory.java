package com.renmerel.android.module;

import com.renmerel.android.contract.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModelFactory implements Factory<MainContract.MainModel2> {
  private final MainModule module;

  public MainModelFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Returns the module's single model; null is rejected here.
   */
  @Override
  public MainContract.MainModel2 get() {
    return Preconditions.checkNotNull(
        module.getModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainContract.MainModel2> create(MainModule module) {
    return new MainModelFactory(module);
  }
}
