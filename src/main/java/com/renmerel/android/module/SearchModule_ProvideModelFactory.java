/*
 * Supplies the search screen's model by calling SearchModule.provideModel on each get. Every call
 * yields the module's single SearchModel; a null result throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.SearchContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchModule_ProvideModelFactory implements Factory<SearchContract.SearchModel> {
  private final SearchModule module;

  public SearchModule_ProvideModelFactory(SearchModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public SearchContract.SearchModel get() {
    return Preconditions.checkNotNull(
        module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchContract.SearchModel> create(SearchModule module) {
    return new SearchModule_ProvideModelFactory(module);
  }
}
