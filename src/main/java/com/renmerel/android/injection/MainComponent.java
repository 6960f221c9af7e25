package com.renmerel.android.injection;

import com.renmerel.android.api.ApiService2;
import com.renmerel.android.api.CacheAPI;
import com.renmerel.android.api.ContentService;
import com.renmerel.android.contract.MainCallback;
import com.renmerel.android.contract.MainModel2;
import com.renmerel.android.contract.MainView;
import com.renmerel.android.module.MainModelFactory;
import com.renmerel.android.module.MainModule;
import com.renmerel.android.module.MainPresenterFactory;
import com.renmerel.android.module.MainViewFactory;
import com.renmerel.android.model.source.MainModel;
import com.renmerel.android.model.source.MainModel_MembersInjector;
import com.renmerel.android.presenter.MainPresenterImpl;
import com.renmerel.android.presenter.MainPresenterImpl_MembersInjector;
import com.renmerel.android.view.activity.MainActivity;
import com.renmerel.android.view.activity.MainActivity_MembersInjector;

/**
 * Wires the main screen. Presenter, view and model come from MainModule. The services are
 * delegated to the app component on each request.
 */
public final class MainComponent implements MainInjector {
  private a.a_2<MainActivity> activityMembersInjector;

  private a.a_2<MainPresenterImpl> presenterInjector;

  private a.a_2<MainModel> mainModelInjector;

  private b.a.a_2<MainCallback> presenterProvider;

  private b.a.a_2<MainView> viewProvider;

  private b.a.a_2<MainModel2> modelProvider;

  private b.a.a_2<ContentService> contentServiceProvider;

  private b.a.a_2<ApiService2> userServiceProvider;

  private b.a.a_2<CacheAPI> cacheApiProvider;

  private MainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The presenter provider comes before the activity injector, and view and model come before
   * presenterInjector. Each injector takes providers already assigned.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider = a.a.c_2.a(MainPresenterFactory.create(builder.mainModule));
    this.activityMembersInjector =
        MainActivity_MembersInjector.create(presenterProvider);
    this.viewProvider = a.a.c_2.a(MainViewFactory.create(builder.mainModule));
    this.modelProvider = a.a.c_2.a(MainModelFactory.create(builder.mainModule));
    this.presenterInjector =
        MainPresenterImpl_MembersInjector.create(viewProvider, modelProvider);
    // Reads the app component on each request.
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
    // Not used by the inject methods of this class.
    this.mainModelInjector =
        MainModel_MembersInjector.create(
            contentServiceProvider, userServiceProvider, cacheApiProvider);
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    activityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void injectMainPresenter(MainPresenterImpl mainPresenter) {
    presenterInjector.injectMembers(mainPresenter);
  }

  public static final class Builder {
    private MainModule mainModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both MainModule and the app component must be set, or this throws.
     */
    public MainInjector build() {
      if (mainModule == null) {
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MainComponent(this);
    }

    public Builder mainModule(MainModule mainModule) {
      this.mainModule = a.a.b_2.a(mainModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = a.a.b_2.a(appComponent);
      return this;
    }
  }
}
