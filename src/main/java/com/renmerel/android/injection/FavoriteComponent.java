package com.renmerel.android.injection;

import com.renmerel.android.api.ApiService2;
import com.renmerel.android.api.CacheAPI;
import com.renmerel.android.api.ContentService;
import com.renmerel.android.contract.FavoritesCallback;
import com.renmerel.android.contract.FavoritesSource;
import com.renmerel.android.contract.FavoritesView;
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

/**
 * Wires the favorites screen. Presenter, model and view come from FavoriteModule. The three
 * services are read from the app component each time they are requested.
 */
public final class FavoriteComponent implements FavoriteInjector {
  private a.a_2<FavoriteActivity> activityMembersInjector;

  private a.a_2<FavoritesPresenterImpl> presenterInjector;

  private a.a_2<FavoriteModel> favoriteModelInjector;

  private b.a.a_2<FavoritesCallback> presenterProvider;

  private b.a.a_2<FavoritesSource> modelProvider;

  private b.a.a_2<FavoritesView> viewProvider;

  private b.a.a_2<ContentService> contentServiceProvider;

  private b.a.a_2<ApiService2> userServiceProvider;

  private b.a.a_2<CacheAPI> cacheApiProvider;

  private FavoriteComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * presenterProvider is assigned first, because the activity injector takes it. The model and
   * view providers are likewise assigned before presenterInjector is built.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider =
        a.a.c_2.a(FavoritePresenterFactory.create(builder.favoriteModule));
    this.activityMembersInjector =
        FavoriteActivity_MembersInjector.create(presenterProvider);
    this.modelProvider = a.a.c_2.a(FavoriteModelFactory.create(builder.favoriteModule));
    this.viewProvider = a.a.c_2.a(FavoriteViewFactory.create(builder.favoriteModule));
    this.presenterInjector =
        FavoritesPresenterImpl_MembersInjector.create(modelProvider, viewProvider);
    // Looks up the app component at every request rather than caching the service here.
    this.contentServiceProvider =
        new a.a.a_2<ContentService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ContentService b() {
            return a.a.b_2.a(
                appComponent.getHistoryService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.userServiceProvider =
        new a.a.a_2<ApiService2>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ApiService2 b() {
            return a.a.b_2.a(
                appComponent.getUserService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.cacheApiProvider =
        new a.a.a_2<CacheAPI>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CacheAPI b() {
            return a.a.b_2.a(
                appComponent.getFavoriteService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Built but not used by either inject method of this class.
    this.favoriteModelInjector =
        FavoriteModel_MembersInjector.create(
            contentServiceProvider, userServiceProvider, cacheApiProvider);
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
     * Both the module and the app component are required; either one missing throws.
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

    public Builder favoriteModule(FavoriteModule favoriteModule) {
      this.favoriteModule = a.a.b_2.a(favoriteModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = a.a.b_2.a(appComponent);
      return this;
    }
  }
}
