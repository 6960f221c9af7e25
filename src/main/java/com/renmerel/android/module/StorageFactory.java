/*
 * Dagger Factory that takes an ACache from NetworkModule.provideStorage. It calls the module on
 * every get and throws NullPointerException on a null result.
 */
package com.renmerel.android.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.afinal.simplecache.ACache;

public final class StorageFactory implements Factory<ACache> {
  private final NetworkModule module;

  public StorageFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ACache get() {
    return Preconditions.checkNotNull(
        module.provideStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<ACache> create(NetworkModule module) {
    return new StorageFactory(module);
  }
}
