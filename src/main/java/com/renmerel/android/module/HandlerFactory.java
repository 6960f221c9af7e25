/*
 * Dagger Factory over AppModule.provideHandler. Each get creates a new Handler on the main looper
 * and throws NullPointerException if it is null.
 */
package com.renmerel.android.module;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Factory<Handler> {
  private final AppModule module;

  public HandlerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Handler get() {
    return Preconditions.checkNotNull(
        module.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<Handler> create(AppModule module) {
    return new HandlerFactory(module);
  }
}
