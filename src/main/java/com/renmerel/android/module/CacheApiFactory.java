/*
 * Dagger Factory that maps NetworkModule.provideCacheDao to CacheAPI. It calls the module on every
 * get and throws NullPointerException on a null result.
 */
package com.renmerel.android.module;

import com.renmerel.android.data.CacheAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheApiFactory implements Factory<CacheAPI> {
  private final NetworkModule module;

  public CacheApiFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CacheAPI get() {
    return Preconditions.checkNotNull(
        module.provideCacheDao(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<CacheAPI> create(NetworkModule module) {
    return new CacheApiFactory(module);
  }
}
