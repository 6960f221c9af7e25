/*
 * Fills a MainPresenterImpl's view and model fields from two Dagger providers that are kept from
 * construction or create. Each injectMembers call asks the view provider first and then the model
 * provider. An instance must be injected before any presenter method reads either field.
 */
package com.renmerel.android.presenter;

import com.renmerel.android.contract.MainContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenterImpl_MembersInjector implements MembersInjector<MainPresenterImpl> {
  private final Provider<MainContract.MainView> viewProvider;

  private final Provider<MainContract.MainModel> modelProvider;

  public MainPresenterImpl_MembersInjector(
      Provider<MainContract.MainView> viewProvider,
      Provider<MainContract.MainModel> modelProvider) {
    // Null providers are caught here only when the JVM runs with assertions on. With assertions
    // off, a null provider fails later inside injectMembers.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<MainPresenterImpl> create(
      Provider<MainContract.MainView> viewProvider,
      Provider<MainContract.MainModel> modelProvider) {
    return new MainPresenterImpl_MembersInjector(viewProvider, modelProvider);
  }

  @Override
  public void injectMembers(MainPresenterImpl instance) {
    // A null instance is rejected before either provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.view = viewProvider.get();
    instance.model = modelProvider.get();
  }
}
