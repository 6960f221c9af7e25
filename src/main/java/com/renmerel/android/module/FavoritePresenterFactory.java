/*
 * Dagger Factory that returns FavoriteModule's presenter. Every get yields the same instance, the
 * one the module's model was built with. A null presenter throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.FavoritesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FavoritePresenterFactory implements Factory<FavoritesContract.FavoritesCallback> {
  private final FavoriteModule module;

  public FavoritePresenterFactory(FavoriteModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FavoritesContract.FavoritesCallback get() {
    return Preconditions.checkNotNull(
        module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<FavoritesContract.FavoritesCallback> create(
      FavoriteModule module) {
    return new FavoritePresenterFactory(module);
  }
}
