/*
 * Wires the favourites screen: a FavoriteModule supplies the presenter, model and view, and the
 * app component supplies the content service, ApiService2 and cache API. The activity receives the
 * presenter and the presenter receives the model and view, each memoized by DoubleCheck so
 * repeated injections within this component share one instance. The three app-level objects are
 * fetched from the app component on every get rather than cached here, so they stay the app-wide
 * singletons. Both the module and the app component must be set before build.
 */
package com.renmerel.android.injection;

import com.renmerel.android.data.ApiService2;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.contract.FavoritesContract.FavoritesCallback;
import com.renmerel.android.contract.FavoritesContract.FavoritesSource;
import com.renmerel.android.contract.FavoritesContract.FavoritesView;
import com.renmerel.android.module.FavoriteModelFactory;
import com.renmerel.android.module.FavoriteModule;
import com.renmerel.android.module.FavoritePresenterFactory;
import com.renmerel.android.module.FavoriteViewFactory;
import com.renmerel.android.model.source.FavoriteModel;
import com.renmerel.android.model.source.FavoriteModel_MembersInjector;
import com.renmerel.android.presenter.FavoritesPresenterImpl;
import com.renmerel.android.presenter.FavoritesPresenterImpl_MembersInjector;
import com.renmerel.android.view.activity.FavoriteActivity;
import com.renmerel.android.view.activity.FavoriteActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FavoriteComponent implements FavoriteInjector {
  /**
   * Sets the activity's presenter from presenterProvider.
   */
  private MembersInjector<FavoriteActivity> activityMembersInjector;

  private MembersInjector<FavoritesPresenterImpl> presenterInjector;

  /**
   * Fills a FavoriteModel with the three app-level services taken through the forwarding providers
   * below.
   */
  private MembersInjector<FavoriteModel> favoriteModelInjector;

  private Provider<FavoritesCallback> presenterProvider;

  private Provider<FavoritesSource> modelProvider;

  private Provider<FavoritesView> viewProvider;

  private Provider<ContentService> contentServiceProvider;

  private Provider<ApiService2> apiService2Provider;

  private Provider<CacheAPI> cacheApiProvider;

  private FavoriteComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each injector keeps the provider fields as they stand when it is created, so
   * presenterProvider is assigned before the activity injector, and modelProvider and viewProvider
   * before the presenter injector.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider =
        DoubleCheck.provider(FavoritePresenterFactory.create(builder.favoriteModule));
    this.activityMembersInjector =
        FavoriteActivity_MembersInjector.create(presenterProvider);
    this.modelProvider = DoubleCheck.provider(FavoriteModelFactory.create(builder.favoriteModule));
    this.viewProvider = DoubleCheck.provider(FavoriteViewFactory.create(builder.favoriteModule));
    this.presenterInjector =
        FavoritesPresenterImpl_MembersInjector.create(modelProvider, viewProvider);
    // Forwards to the app component on each get; a null from there raises NullPointerException
    // with the message below instead of being injected.
    this.contentServiceProvider =
        new Factory<ContentService>() {
          // Captured when the factory is made, so a later change to the builder does not reach
          // this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ContentService get() {
            return Preconditions.checkNotNull(
                appComponent.getContentService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.apiService2Provider =
        new Factory<ApiService2>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ApiService2 get() {
            return Preconditions.checkNotNull(
                appComponent.getApiService2(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.cacheApiProvider =
        new Factory<CacheAPI>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CacheAPI get() {
            return Preconditions.checkNotNull(
                appComponent.getCacheApi(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.favoriteModelInjector =
        FavoriteModel_MembersInjector.create(
            contentServiceProvider, apiService2Provider, cacheApiProvider);
  }

  @Override
  public void injectFavoriteActivity(FavoriteActivity favoriteActivity) {
    activityMembersInjector.injectMembers(favoriteActivity);
  }

  @Override
  public void injectFavoritePresenter(FavoritesPresenterImpl favoritesPresenter) {
    presenterInjector.injectMembers(favoritesPresenter);
  }

  public static final class Builder {
    private FavoriteModule favoriteModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both inputs are required; the first one found missing raises IllegalStateException naming
     * its type.
     */
    public FavoriteInjector build() {
      if (favoriteModule == null) {
        throw new IllegalStateException(FavoriteModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FavoriteComponent(this);
    }

    /**
     * Null is rejected here with NullPointerException.
     */
    public Builder favoriteModule(FavoriteModule favoriteModule) {
      this.favoriteModule = Preconditions.checkNotNull(favoriteModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
