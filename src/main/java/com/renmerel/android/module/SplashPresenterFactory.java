/*
 * Dagger Factory that returns SplashModule's presenter as a PausableSplashCallback.
 * SplashInjectorImpl caches it and hands it to the splash activity. A null presenter throws
 * NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.SplashContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashPresenterFactory implements Factory<SplashContract.PausableSplashCallback> {
  private final SplashModule module;

  public SplashPresenterFactory(SplashModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SplashContract.PausableSplashCallback get() {
    return Preconditions.checkNotNull(
        module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<SplashContract.PausableSplashCallback> create(SplashModule module) {
    return new SplashPresenterFactory(module);
  }
}
