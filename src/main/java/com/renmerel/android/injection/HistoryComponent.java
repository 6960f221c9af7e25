package com.renmerel.android.injection;

import com.renmerel.android.data.ApiService2;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.contract.NumberListContract.NumberListModel;
import com.renmerel.android.contract.NumberListContract.NumberListSearchCallback;
import com.renmerel.android.contract.NumberListContract.NumberListView;
import com.renmerel.android.module.HistoryModelFactory;
import com.renmerel.android.module.HistoryModule;
import com.renmerel.android.module.HistoryPresenterFactory;
import com.renmerel.android.module.HistoryViewFactory;
import com.renmerel.android.model.source.HistoryModel;
import com.renmerel.android.model.source.HistoryModel_MembersInjector;
import com.renmerel.android.presenter.IssueListPresenterImpl;
import com.renmerel.android.presenter.IssueListPresenterImpl_MembersInjector;
import com.renmerel.android.view.activity.HistoryActivity;
import com.renmerel.android.view.activity.HistoryActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the history screen, whose presenter, model and view use the number-list contract. A
 * HistoryModule supplies those three, each memoized by DoubleCheck for the life of this component,
 * and the app component supplies the content service, ApiService2 and cache API, read through on
 * every request so the app-wide instances are reused. The activity is given the presenter, the
 * presenter is given the view and model, and a HistoryModel is filled with the app-level services.
 * build fails unless both the module and the app component have been set.
 */
public final class HistoryComponent implements HistoryInjector {
  private MembersInjector<HistoryActivity> activityMembersInjector;

  /**
   * Fills a HistoryModel with the content service, ApiService2 and cache API from the forwarding
   * providers below.
   */
  private MembersInjector<HistoryModel> historyModelInjector;

  private MembersInjector<IssueListPresenterImpl> presenterInjector;

  /**
   * Typed as the search callback of the number-list contract; IssueListPresenterImpl is the type
   * the presenter injector fills.
   */
  private Provider<NumberListSearchCallback> presenterProvider;

  private Provider<NumberListModel> modelProvider;

  private Provider<NumberListView> viewProvider;

  private Provider<ContentService> contentServiceProvider;

  private Provider<ApiService2> apiService2Provider;

  private Provider<CacheAPI> cacheApiProvider;

  private HistoryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned before the injectors that take them, because an injector keeps the
   * field values it is handed at creation: presenterProvider before the activity injector,
   * viewProvider and modelProvider before the presenter injector.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider =
        DoubleCheck.provider(HistoryPresenterFactory.create(builder.historyModule));
    this.activityMembersInjector =
        HistoryActivity_MembersInjector.create(presenterProvider);
    this.viewProvider = DoubleCheck.provider(HistoryViewFactory.create(builder.historyModule));
    this.modelProvider = DoubleCheck.provider(HistoryModelFactory.create(builder.historyModule));
    // The view comes first here, matching the parameter order of this injector's create method.
    this.presenterInjector =
        IssueListPresenterImpl_MembersInjector.create(viewProvider, modelProvider);
    // No caching at this level; each get asks the app component again and fails with
    // NullPointerException and the message below if it returns null.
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
    this.historyModelInjector =
        HistoryModel_MembersInjector.create(
            contentServiceProvider, apiService2Provider, cacheApiProvider);
  }

  @Override
  public void injectHistoryActivity(HistoryActivity historyActivity) {
    activityMembersInjector.injectMembers(historyActivity);
  }

  @Override
  public void injectHistoryPresenter(IssueListPresenterImpl historyPresenter) {
    presenterInjector.injectMembers(historyPresenter);
  }

  public static final class Builder {
    private HistoryModule historyModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks the module before the app component; whichever is missing first is named in the
     * IllegalStateException.
     */
    public HistoryInjector build() {
      if (historyModule == null) {
        throw new IllegalStateException(HistoryModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new HistoryComponent(this);
    }

    /**
     * The setter for the HistoryModule; null is refused with NullPointerException.
     */
    public Builder module(HistoryModule historyModule) {
      this.historyModule = Preconditions.checkNotNull(historyModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
