/*
 * Dagger Factory that returns MainModule's presenter. Every get yields the instance the module's
 * model was built with, or throws NullPointerException if it is null.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainPresenterFactory implements Factory<MainContract.MainCallback> {
  private final MainModule module;

  public MainPresenterFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MainContract.MainCallback get() {
    return Preconditions.checkNotNull(
        module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<MainContract.MainCallback> create(MainModule module) {
    return new MainPresenterFactory(module);
  }
}
