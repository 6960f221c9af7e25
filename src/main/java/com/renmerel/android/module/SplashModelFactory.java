/*
 * Dagger Factory that returns SplashModule's model. SplashInjectorImpl wraps it in DoubleCheck,
 * and the module builds the model once. A null model throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.SplashContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashModelFactory implements Factory<SplashContract.SplashModel> {
  private final SplashModule module;

  public SplashModelFactory(SplashModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SplashContract.SplashModel get() {
    return Preconditions.checkNotNull(
        module.getModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<SplashContract.SplashModel> create(SplashModule module) {
    return new SplashModelFactory(module);
  }
}
