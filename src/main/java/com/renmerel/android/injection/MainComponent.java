package com.renmerel.android.injection;

import com.renmerel.android.data.ApiService2;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.contract.MainContract.MainCallback;
import com.renmerel.android.contract.MainContract;
import com.renmerel.android.contract.MainContract.MainView;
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

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the main screen: a MainModule supplies the presenter, view and model, each memoized by
 * DoubleCheck so this component returns one instance of each. The app component supplies the
 * content service, ApiService2 and cache API, fetched through it on every request so they stay
 * app-wide singletons. MainActivity is given the presenter and MainPresenterImpl is given the view
 * and model. A MainModule and an app component must both be set before build.
 */
public final class MainComponent implements MainInjector {
  private MembersInjector<MainActivity> activityMembersInjector;

  private MembersInjector<MainPresenterImpl> presenterInjector;

  /**
   * Fills the MainModel class with the three app-level services; this is a different type from the
   * contract interface held by modelProvider.
   */
  private MembersInjector<MainModel> mainModelInjector;

  private Provider<MainCallback> presenterProvider;

  private Provider<MainView> viewProvider;

  /**
   * Typed as the contract interface MainContract.MainModel, not the MainModel class imported
   * above.
   */
  private Provider<MainContract.MainModel> modelProvider;

  private Provider<ContentService> contentServiceProvider;

  private Provider<ApiService2> apiService2Provider;

  private Provider<CacheAPI> cacheApiProvider;

  private MainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * An injector keeps the provider values it receives at creation, so presenterProvider precedes
   * the activity injector, and viewProvider and modelProvider precede the presenter injector.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider = DoubleCheck.provider(MainPresenterFactory.create(builder.mainModule));
    this.activityMembersInjector =
        MainActivity_MembersInjector.create(presenterProvider);
    this.viewProvider = DoubleCheck.provider(MainViewFactory.create(builder.mainModule));
    this.modelProvider = DoubleCheck.provider(MainModelFactory.create(builder.mainModule));
    this.presenterInjector =
        MainPresenterImpl_MembersInjector.create(viewProvider, modelProvider);
    // Reads through to the app component on each get; a null result raises NullPointerException
    // with the message below.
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
    this.mainModelInjector =
        MainModel_MembersInjector.create(
            contentServiceProvider, apiService2Provider, cacheApiProvider);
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
     * Fails with IllegalStateException naming the first missing input, the module being checked
     * before the app component.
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

    /**
     * Null is refused here with NullPointerException.
     */
    public Builder module(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
