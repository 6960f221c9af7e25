package com.renmerel.android.injection;

import com.renmerel.android.api.ApiService2;
import com.renmerel.android.api.CacheAPI;
import com.renmerel.android.api.ContentService;
import com.renmerel.android.contract.NumberListModel;
import com.renmerel.android.contract.NumberListSearchCallback;
import com.renmerel.android.contract.NumberListView;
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

/**
 * Wires the history screen. Presenter, model and view come from HistoryModule. The services are
 * delegated to the app component on each request.
 */
public final class HistoryComponent implements HistoryInjector {
  private a.a_2<HistoryActivity> activityMembersInjector;

  private a.a_2<HistoryModel> historyModelInjector;

  private a.a_2<IssueListPresenterImpl> presenterInjector;

  private b.a.a_2<NumberListSearchCallback> presenterProvider;

  private b.a.a_2<NumberListModel> modelProvider;

  private b.a.a_2<NumberListView> viewProvider;

  private b.a.a_2<ContentService> contentServiceProvider;

  private b.a.a_2<ApiService2> userServiceProvider;

  private b.a.a_2<CacheAPI> cacheApiProvider;

  private HistoryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider must be assigned before the injector that takes it. Otherwise that injector
   * would capture null.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider =
        a.a.c_2.a(HistoryPresenterFactory.create(builder.historyModule));
    this.activityMembersInjector =
        HistoryActivity_MembersInjector.create(presenterProvider);
    this.viewProvider = a.a.c_2.a(HistoryViewFactory.create(builder.historyModule));
    this.modelProvider = a.a.c_2.a(HistoryModelFactory.create(builder.historyModule));
    // Takes view then model, the reverse of the order in which they are assigned above.
    this.presenterInjector =
        IssueListPresenterImpl_MembersInjector.create(viewProvider, modelProvider);
    // Delegates to the app component on every call; nothing is cached here.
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
    // Built here, but neither inject method below uses it.
    this.historyModelInjector =
        HistoryModel_MembersInjector.create(
            contentServiceProvider, userServiceProvider, cacheApiProvider);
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
     * Throws if the module or the app component was never set.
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

    public Builder historyModule(HistoryModule historyModule) {
      this.historyModule = a.a.b_2.a(historyModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = a.a.b_2.a(appComponent);
      return this;
    }
  }
}
