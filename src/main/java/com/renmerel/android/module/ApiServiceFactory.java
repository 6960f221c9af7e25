/*
 * Dagger Factory that asks NetworkModule.provideApiService for a result on every get. A null from
 * the module throws NullPointerException with the message shown.
 */
package com.renmerel.android.module;

import com.renmerel.android.data.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Factory<ApiService> {
  private final NetworkModule module;

  public ApiServiceFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(
        module.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<ApiService> create(NetworkModule module) {
    return new ApiServiceFactory(module);
  }
}
