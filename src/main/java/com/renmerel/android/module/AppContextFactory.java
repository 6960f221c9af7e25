/*
 * Dagger Factory over AppModule.provideContext. Since that method returns the stored Application,
 * every get yields that same object, or throws NullPointerException if it was null.
 */
package com.renmerel.android.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<Context> create(AppModule module) {
    return new AppContextFactory(module);
  }
}
