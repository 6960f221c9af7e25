/*
 * Fills FavoritesPresenterImpl's public model and view fields from two providers. Each
 * injectMembers call takes a fresh get from each provider. The presenter must be injected before
 * its onStart, which uses the model, and before callbacks reach view.
 */
package com.renmerel.android.presenter;

import com.renmerel.android.contract.FavoritesContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesPresenterImpl_MembersInjector implements MembersInjector<FavoritesPresenterImpl> {
  private final Provider<FavoritesContract.FavoritesSource> modelProvider;

  private final Provider<FavoritesContract.FavoritesView> viewProvider;

  public FavoritesPresenterImpl_MembersInjector(
      Provider<FavoritesContract.FavoritesSource> modelProvider,
      Provider<FavoritesContract.FavoritesView> viewProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider fails later,
    // at injectMembers.
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  public static MembersInjector<FavoritesPresenterImpl> create(
      Provider<FavoritesContract.FavoritesSource> modelProvider,
      Provider<FavoritesContract.FavoritesView> viewProvider) {
    return new FavoritesPresenterImpl_MembersInjector(modelProvider, viewProvider);
  }

  @Override
  public void injectMembers(FavoritesPresenterImpl instance) {
    // Throws rather than skipping, so a missing presenter is caught at injection time.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.model = modelProvider.get();
    instance.view = viewProvider.get();
  }
}
