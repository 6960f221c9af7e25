/*
 * Dagger Factory that asks NetworkModule.provideApiService2 for a new result on every get, and
 * throws NullPointerException if the module returns null.
 */
package com.renmerel.android.module;

import com.renmerel.android.data.ApiService2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiService2Factory implements Factory<ApiService2> {
  private final NetworkModule module;

  public ApiService2Factory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApiService2 get() {
    return Preconditions.checkNotNull(
        module.provideApiService2(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator that returns the Factory interface type, so callers can wrap it in other
   * providers.
   */
  public static Factory<ApiService2> create(NetworkModule module) {
    return new ApiService2Factory(module);
  }
}
