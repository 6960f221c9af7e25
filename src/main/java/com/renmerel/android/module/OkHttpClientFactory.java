/*
 * Dagger Factory that calls NetworkModule.createOkHttpClient on every get. Reuse depends on the
 * module or on a caching wrapper; a null result throws NullPointerException.
 */
package com.renmerel.android.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.createOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }
}
