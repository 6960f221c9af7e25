/*
 * Dagger Factory that takes its ContentService from NetworkModule.provideRealmDao. It calls the
 * module on every get and throws NullPointerException if the result is null.
 */
package com.renmerel.android.module;

import com.renmerel.android.data.ContentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentServiceFactory implements Factory<ContentService> {
  private final NetworkModule module;

  public ContentServiceFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ContentService get() {
    return Preconditions.checkNotNull(
        module.provideRealmDao(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<ContentService> create(NetworkModule module) {
    return new ContentServiceFactory(module);
  }
}
