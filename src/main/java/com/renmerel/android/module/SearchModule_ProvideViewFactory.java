/*
 * Supplies the search screen's SearchView by calling SearchModule.provideView on each get, which
 * returns the view passed to the module. A null view throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.SearchContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchModule_ProvideViewFactory implements Factory<SearchContract.SearchView> {
  private final SearchModule module;

  public SearchModule_ProvideViewFactory(SearchModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public SearchContract.SearchView get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchContract.SearchView> create(SearchModule module) {
    return new SearchModule_ProvideViewFactory(module);
  }
}
