/*
 * Dagger Factory that returns the AdsView given to SplashModule. SplashInjectorImpl injects it
 * into the presenter. A null view throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.SplashContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashViewFactory implements Factory<SplashContract.AdsView> {
  private final SplashModule module;

  public SplashViewFactory(SplashModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SplashContract.AdsView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<SplashContract.AdsView> create(SplashModule module) {
    return new SplashViewFactory(module);
  }
}
