/*
 * Supplies the detail screen's ContentModel by asking NumberDetailModule on each get. Since the
 * module keeps one model, every get returns that same instance; a null from the module throws
 * NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.ContentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NumberDetailModule_ProvideModelFactory implements Factory<ContentContract.ContentModel> {
  private final NumberDetailModule module;

  public NumberDetailModule_ProvideModelFactory(NumberDetailModule module) {
    // This check runs only when assertions are enabled; otherwise a null module fails at the first
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ContentContract.ContentModel get() {
    return Preconditions.checkNotNull(
        module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentContract.ContentModel> create(NumberDetailModule module) {
    return new NumberDetailModule_ProvideModelFactory(module);
  }
}
