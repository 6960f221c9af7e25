/*
 * Dagger Factory that returns MainModule's model. That model is built once, so every get yields
 * the same instance; a null model throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModelFactory implements Factory<MainContract.MainModel> {
  private final MainModule module;

  public MainModelFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MainContract.MainModel get() {
    return Preconditions.checkNotNull(
        module.getModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<MainContract.MainModel> create(MainModule module) {
    return new MainModelFactory(module);
  }
}
