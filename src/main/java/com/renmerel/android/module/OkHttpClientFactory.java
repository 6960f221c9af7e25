package com.renmerel.android.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientFactory implements Factory<okhttp3.x> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Calls the module every time, and null becomes a NullPointerException.
   */
  @Override
  public okhttp3.x get() {
    return Preconditions.checkNotNull(
        module.createOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<okhttp3.x> create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }
}
