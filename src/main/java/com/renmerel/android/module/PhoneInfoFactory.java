/*
 * Dagger Factory over AppModule.providePhoneInfo. Each get returns a new PhoneInfo, so unwrapped
 * callers never share one. The null check cannot fail for the shown AppModule.
 */
package com.renmerel.android.module;

import com.renmerel.android.model.entity.PhoneInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PhoneInfoFactory implements Factory<PhoneInfo> {
  private final AppModule module;

  public PhoneInfoFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PhoneInfo get() {
    return Preconditions.checkNotNull(
        module.providePhoneInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<PhoneInfo> create(AppModule module) {
    return new PhoneInfoFactory(module);
  }
}
