package com.renmerel.android.injection;

import com.renmerel.android.api.ApiService2;
import com.renmerel.android.api.CacheAPI;
import com.renmerel.android.api.ContentService;
import com.renmerel.android.contract.ContentCallback;
import com.renmerel.android.contract.ContentModel;
import com.renmerel.android.contract.ContentView;
import com.renmerel.android.module.NumberDetailModule;
import com.renmerel.android.module.NumberDetailModule_ProvideModelFactory;
import com.renmerel.android.module.NumberDetailModule_ProvidePresenterFactory;
import com.renmerel.android.module.NumberDetailModule_ProvideViewFactory;
import com.renmerel.android.model.source.NumberDetailModel;
import com.renmerel.android.model.source.NumberDetailModel_MembersInjector;
import com.renmerel.android.presenter.NumberDetailPresenterImpl;
import com.renmerel.android.presenter.NumberDetailPresenterImpl_MembersInjector;
import com.renmerel.android.view.activity.NumberDetailActivity;
import com.renmerel.android.view.activity.NumberDetailActivity_MembersInjector;

/**
 * Wires the number-detail screen. Presenter, view and model come from NumberDetailModule. The
 * three services are delegated to the app component on every request.
 */
public final class NumberDetailComponent implements NumberDetailInjector {
  private a.a_2<NumberDetailActivity> activityMembersInjector;

  private a.a_2<NumberDetailModel> numberDetailModelInjector;

  private a.a_2<NumberDetailPresenterImpl> presenterInjector;

  private b.a.a_2<ContentCallback> presenterProvider;

  private b.a.a_2<ContentModel> modelProvider;

  private b.a.a_2<ContentView> viewProvider;

  private b.a.a_2<ContentService> contentServiceProvider;

  private b.a.a_2<ApiService2> userServiceProvider;

  private b.a.a_2<CacheAPI> cacheApiProvider;

  private NumberDetailComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each injector is built from providers assigned earlier in this method. Moving a line up could
   * hand an injector a null provider.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider =
        a.a.c_2.a(NumberDetailModule_ProvidePresenterFactory.create(builder.numberDetailModule));
    this.activityMembersInjector =
        NumberDetailActivity_MembersInjector.create(presenterProvider);
    this.viewProvider =
        a.a.c_2.a(NumberDetailModule_ProvideViewFactory.create(builder.numberDetailModule));
    this.modelProvider =
        a.a.c_2.a(NumberDetailModule_ProvideModelFactory.create(builder.numberDetailModule));
    this.presenterInjector =
        NumberDetailPresenterImpl_MembersInjector.create(viewProvider, modelProvider);
    // Returns the app component's ContentService, looked up per call.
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
    // Built but never used by the two inject methods.
    this.numberDetailModelInjector =
        NumberDetailModel_MembersInjector.create(
            contentServiceProvider, userServiceProvider, cacheApiProvider);
  }

  @Override
  public void injectNumberDetailActivity(NumberDetailActivity numberDetailActivity) {
    activityMembersInjector.injectMembers(numberDetailActivity);
  }

  @Override
  public void injectNumberDetailPresenter(NumberDetailPresenterImpl numberDetailPresenter) {
    presenterInjector.injectMembers(numberDetailPresenter);
  }

  public static final class Builder {
    private NumberDetailModule numberDetailModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Fails fast if NumberDetailModule or the app component is missing.
     */
    public NumberDetailInjector build() {
      if (numberDetailModule == null) {
        throw new IllegalStateException(NumberDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new NumberDetailComponent(this);
    }

    public Builder numberDetailModule(NumberDetailModule numberDetailModule) {
      this.numberDetailModule = a.a.b_2.a(numberDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = a.a.b_2.a(appComponent);
      return this;
    }
  }
}
