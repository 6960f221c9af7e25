/*
 * Dagger Factory that calls NetworkModule.provideRetrofit on every get. A null Retrofit throws
 * NullPointerException with the message shown.
 */
package com.renmerel.android.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  public RetrofitFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(
        module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<Retrofit> create(NetworkModule module) {
    return new RetrofitFactory(module);
  }
}
