package com.renmerel.android.injection;

import com.renmerel.android.api.ApiService2;
import com.renmerel.android.api.CacheAPI;
import com.renmerel.android.api.ContentService;
import com.renmerel.android.contract.SearchCallback;
import com.renmerel.android.contract.SearchModel2;
import com.renmerel.android.contract.SearchView;
import com.renmerel.android.module.SearchModule;
import com.renmerel.android.module.SearchModule_ProvideModelFactory;
import com.renmerel.android.module.SearchModule_ProvidePresenterFactory;
import com.renmerel.android.module.SearchModule_ProvideViewFactory;
import com.renmerel.android.model.source.SearchModel;
import com.renmerel.android.model.source.SearchModel_MembersInjector;
import com.renmerel.android.presenter.SearchPresenter;
import com.renmerel.android.presenter.SearchPresenter_MembersInjector;
import com.renmerel.android.view.activity.SearchActivity;
import com.renmerel.android.view.activity.SearchActivity_MembersInjector;

/**
 * Wires the search screen. Presenter, view and model come from SearchModule. The services are
 * delegated to the app component on each request.
 */
public final class SearchComponent implements SearchInjector {
  private a.a_2<SearchActivity> activityMembersInjector;

  private a.a_2<SearchModel> searchModelInjector;

  private a.a_2<SearchPresenter> presenterInjector;

  private b.a.a_2<SearchCallback> presenterProvider;

  private b.a.a_2<SearchModel2> modelProvider;

  private b.a.a_2<SearchView> viewProvider;

  private b.a.a_2<ContentService> contentServiceProvider;

  private b.a.a_2<ApiService2> userServiceProvider;

  private b.a.a_2<CacheAPI> cacheApiProvider;

  private SearchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The presenter provider must exist before the activity injector. The view and model providers
   * must exist before presenterInjector.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider =
        a.a.c_2.a(SearchModule_ProvidePresenterFactory.create(builder.searchModule));
    this.activityMembersInjector =
        SearchActivity_MembersInjector.create(presenterProvider);
    this.viewProvider =
        a.a.c_2.a(SearchModule_ProvideViewFactory.create(builder.searchModule));
    this.modelProvider =
        a.a.c_2.a(SearchModule_ProvideModelFactory.create(builder.searchModule));
    this.presenterInjector =
        SearchPresenter_MembersInjector.create(viewProvider, modelProvider);
    // Looks up the app component at each request.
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
    // Not used by either inject method below.
    this.searchModelInjector =
        SearchModel_MembersInjector.create(
            contentServiceProvider, userServiceProvider, cacheApiProvider);
  }

  @Override
  public void injectSearchActivity(SearchActivity searchActivity) {
    activityMembersInjector.injectMembers(searchActivity);
  }

  @Override
  public void injectSearchPresenter(SearchPresenter searchPresenter) {
    presenterInjector.injectMembers(searchPresenter);
  }

  public static final class Builder {
    private SearchModule searchModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both SearchModule and the app component are required, or this throws.
     */
    public SearchInjector build() {
      if (searchModule == null) {
        throw new IllegalStateException(SearchModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SearchComponent(this);
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = a.a.b_2.a(searchModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = a.a.b_2.a(appComponent);
      return this;
    }
  }
}
