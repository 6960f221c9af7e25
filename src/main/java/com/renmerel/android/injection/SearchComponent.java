package com.renmerel.android.injection;

import com.renmerel.android.data.ApiService2;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.contract.SearchContract.SearchCallback;
import com.renmerel.android.contract.SearchContract;
import com.renmerel.android.contract.SearchContract.SearchView;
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

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the search screen: a SearchModule supplies the presenter, view and model through its
 * provide factories, each memoized by DoubleCheck for this component. The app component supplies
 * the content service, ApiService2 and cache API, read through on every request so the app-wide
 * instances are reused. SearchActivity receives the presenter, SearchPresenter receives the view
 * and model, and a SearchModel is filled with the app-level services. Both the module and the app
 * component must be set before build.
 */
public final class SearchComponent implements SearchInjector {
  private MembersInjector<SearchActivity> activityMembersInjector;

  /**
   * Fills the SearchModel class with the three app-level services; modelProvider below yields the
   * contract type of the same simple name instead.
   */
  private MembersInjector<SearchModel> searchModelInjector;

  private MembersInjector<SearchPresenter> presenterInjector;

  private Provider<SearchCallback> presenterProvider;

  /**
   * Typed as the contract interface SearchContract.SearchModel, not the SearchModel class imported
   * above.
   */
  private Provider<SearchContract.SearchModel> modelProvider;

  private Provider<SearchView> viewProvider;

  private Provider<ContentService> contentServiceProvider;

  private Provider<ApiService2> apiService2Provider;

  private Provider<CacheAPI> cacheApiProvider;

  private SearchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each injector takes the provider fields as they are when it is created, so presenterProvider
   * is set before the activity injector, and viewProvider and modelProvider before the presenter
   * injector.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider =
        DoubleCheck.provider(SearchModule_ProvidePresenterFactory.create(builder.searchModule));
    this.activityMembersInjector =
        SearchActivity_MembersInjector.create(presenterProvider);
    this.viewProvider =
        DoubleCheck.provider(SearchModule_ProvideViewFactory.create(builder.searchModule));
    this.modelProvider =
        DoubleCheck.provider(SearchModule_ProvideModelFactory.create(builder.searchModule));
    this.presenterInjector =
        SearchPresenter_MembersInjector.create(viewProvider, modelProvider);
    // Not cached here; every get goes back to the app component and throws NullPointerException
    // with the message below if it returns null.
    this.contentServiceProvider =
        new Factory<ContentService>() {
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
    this.searchModelInjector =
        SearchModel_MembersInjector.create(
            contentServiceProvider, apiService2Provider, cacheApiProvider);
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
     * Requires both inputs; the module is checked first and the first missing one is named in the
     * IllegalStateException.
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

    /**
     * Null is refused here with NullPointerException.
     */
    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
