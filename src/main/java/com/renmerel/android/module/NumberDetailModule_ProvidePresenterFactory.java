/*
 * Supplies the detail screen's ContentCallback by calling NumberDetailModule.providePresenter on
 * each get. That returns the one NumberDetailPresenterImpl made in the module's constructor; a
 * null result throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.ContentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NumberDetailModule_ProvidePresenterFactory implements Factory<ContentContract.ContentCallback> {
  private final NumberDetailModule module;

  public NumberDetailModule_ProvidePresenterFactory(NumberDetailModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ContentContract.ContentCallback get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentContract.ContentCallback> create(NumberDetailModule module) {
    return new NumberDetailModule_ProvidePresenterFactory(module);
  }
}
