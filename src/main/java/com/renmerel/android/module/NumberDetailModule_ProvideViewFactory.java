/*
 * Supplies the detail screen's ContentView by calling NumberDetailModule.provideView on each get,
 * which returns the view given to the module. A null view throws NullPointerException here.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.ContentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NumberDetailModule_ProvideViewFactory implements Factory<ContentContract.ContentView> {
  private final NumberDetailModule module;

  public NumberDetailModule_ProvideViewFactory(NumberDetailModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ContentContract.ContentView get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentContract.ContentView> create(NumberDetailModule module) {
    return new NumberDetailModule_ProvideViewFactory(module);
  }
}
