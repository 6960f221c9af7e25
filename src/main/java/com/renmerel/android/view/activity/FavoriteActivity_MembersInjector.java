/*
 * Fills the presenter field of a FavoriteActivity from a Provider of FavoritesCallback: create
 * wraps the provider, and each injectMembers call assigns a fresh provider.get result to the
 * field.
 */
package com.renmerel.android.view.activity;

import com.renmerel.android.contract.FavoritesContract.FavoritesCallback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteActivity_MembersInjector implements MembersInjector<FavoriteActivity> {
  private final Provider<FavoritesCallback> presenterProvider;

  public FavoriteActivity_MembersInjector(Provider<FavoritesCallback> presenterProvider) {  
    // The assert only runs when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FavoriteActivity> create(Provider<FavoritesCallback> presenterProvider) {  
      return new FavoriteActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FavoriteActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
