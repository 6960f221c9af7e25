/*
 * Fills a SearchPresenter's view and model fields from two Dagger providers, following the
 * MembersInjector contract, which runs after the presenter is constructed.
 */
package com.renmerel.android.presenter;

import com.renmerel.android.contract.SearchContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
  private final Provider<SearchContract.SearchView> viewProvider;

  private final Provider<SearchContract.SearchModel> modelProvider;

  public SearchPresenter_MembersInjector(
      Provider<SearchContract.SearchView> viewProvider,
      Provider<SearchContract.SearchModel> modelProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails with a NullPointerException in injectMembers.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<SearchPresenter> create(
      Provider<SearchContract.SearchView> viewProvider,
      Provider<SearchContract.SearchModel> modelProvider) {
    return new SearchPresenter_MembersInjector(viewProvider, modelProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the providers again, so whether instances are shared depends on how they
    // are scoped.
    instance.view = viewProvider.get();
    instance.model = modelProvider.get();
  }
}
