/*
 * Dagger Factory that returns FavoriteModule's model. Because the module builds its model once,
 * every get yields the same instance; a null model throws NullPointerException.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.FavoritesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FavoriteModelFactory implements Factory<FavoritesContract.FavoritesSource> {
  private final FavoriteModule module;

  public FavoriteModelFactory(FavoriteModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FavoritesContract.FavoritesSource get() {
    return Preconditions.checkNotNull(
        module.getModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to the constructor, typed as a Factory.
   */
  public static Factory<FavoritesContract.FavoritesSource> create(FavoriteModule module) {
    return new FavoriteModelFactory(module);
  }
}
