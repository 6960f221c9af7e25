/*
 * Supplies the search screen's SearchCallback by calling SearchModule.providePresenter on each
 * get. That returns the one SearchPresenter built with the module; a null result throws
 * NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.SearchContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchModule_ProvidePresenterFactory implements Factory<SearchContract.SearchCallback> {
  private final SearchModule module;

  public SearchModule_ProvidePresenterFactory(SearchModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public SearchContract.SearchCallback get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchContract.SearchCallback> create(SearchModule module) {
    return new SearchModule_ProvidePresenterFactory(module);
  }
}
