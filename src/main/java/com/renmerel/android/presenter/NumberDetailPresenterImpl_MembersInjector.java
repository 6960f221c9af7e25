/*
 * Fills a NumberDetailPresenterImpl's view and model fields from two Dagger providers kept since
 * construction. Each injectMembers call asks the view provider, then the model provider. Whether
 * two presenters share a view or model depends only on what those providers return. Injection must
 * come before loadContent or any callback uses the fields.
 */
package com.renmerel.android.presenter;

import com.renmerel.android.contract.ContentContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NumberDetailPresenterImpl_MembersInjector implements MembersInjector<NumberDetailPresenterImpl> {
  private final Provider<ContentContract.ContentView> viewProvider;

  private final Provider<ContentContract.ContentModel> modelProvider;

  public NumberDetailPresenterImpl_MembersInjector(
      Provider<ContentContract.ContentView> viewProvider,
      Provider<ContentContract.ContentModel> modelProvider) {
    // Checked only when assertions are enabled. With them off, a null provider surfaces as a
    // NullPointerException in injectMembers.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<NumberDetailPresenterImpl> create(
      Provider<ContentContract.ContentView> viewProvider,
      Provider<ContentContract.ContentModel> modelProvider) {
    return new NumberDetailPresenterImpl_MembersInjector(viewProvider, modelProvider);
  }

  @Override
  public void injectMembers(NumberDetailPresenterImpl instance) {
    // Throws before either provider is asked, so no get runs for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.view = viewProvider.get();
    instance.model = modelProvider.get();
  }
}
