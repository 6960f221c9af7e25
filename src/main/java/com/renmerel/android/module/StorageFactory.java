package com.renmerel.android.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageFactory implements Factory<d.a.a.a_2> {
  private final NetworkModule module;

  public StorageFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Calls the module every time, and null becomes a NullPointerException.
   */
  @Override
  public d.a.a.a_2 get() {
    return Preconditions.checkNotNull(
        module.provideStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<d.a.a.a_2> create(NetworkModule module) {
    return new StorageFactory(module);
  }
}
