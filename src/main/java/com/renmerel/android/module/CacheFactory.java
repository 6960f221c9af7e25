/*
 * Dagger Factory over AppModule.provideCache. Each get returns a new, empty ConcurrentHashMap, so
 * callers that need one shared map must cache the result.
 */
package com.renmerel.android.module;

import java.util.concurrent.ConcurrentHashMap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheFactory implements Factory<ConcurrentHashMap> {
  private final AppModule module;

  public CacheFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConcurrentHashMap get() {
    return Preconditions.checkNotNull(
        module.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<ConcurrentHashMap> create(AppModule module) {
    return new CacheFactory(module);
  }
}
