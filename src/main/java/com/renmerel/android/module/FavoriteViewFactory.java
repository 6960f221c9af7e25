/*
 * Dagger Factory that returns the view given to FavoriteModule. Every get yields the same object,
 * and a null view throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.FavoritesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FavoriteViewFactory implements Factory<FavoritesContract.FavoritesView> {
  private final FavoriteModule module;

  public FavoriteViewFactory(FavoriteModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FavoritesContract.FavoritesView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<FavoritesContract.FavoritesView> create(FavoriteModule module) {
    return new FavoriteViewFactory(module);
  }
}
