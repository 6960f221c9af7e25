/*
 * Dagger Factory that returns the view given to MainModule. Every get yields that object, and a
 * null view throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainViewFactory implements Factory<MainContract.MainView> {
  private final MainModule module;

  public MainViewFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MainContract.MainView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<MainContract.MainView> create(MainModule module) {
    return new MainViewFactory(module);
  }
}
