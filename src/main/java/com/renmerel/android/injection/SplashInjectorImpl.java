/*
 * Wires the splash screen's dependencies. The Builder takes a SplashModule and an AppComponent,
 * then initialize turns them into providers and member injectors. The presenter, model and view
 * providers read the module through DoubleCheck, which caches the first result for the life of
 * this injector. Phone info and the three data stores are fetched from the AppComponent on each
 * get. injectSplashActivity hands the activity the cached presenter. injectSplashPresenter gives a
 * presenter the model, the view and the phone info.
 */
package com.renmerel.android.injection;

import com.renmerel.android.data.ApiService2;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.contract.SplashContract;
import com.renmerel.android.model.entity.PhoneInfo;
import com.renmerel.android.model.source.SplashModel;
import com.renmerel.android.model.source.SplashModel_MembersInjector;
import com.renmerel.android.module.SplashModelFactory;
import com.renmerel.android.module.SplashModule;
import com.renmerel.android.module.SplashPresenterFactory;
import com.renmerel.android.module.SplashViewFactory;
import com.renmerel.android.presenter.SplashPresenter;
import com.renmerel.android.presenter.SplashPresenter_MembersInjector;
import com.renmerel.android.view.activity.SplashActivity;
import com.renmerel.android.view.activity.SplashActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * One instance per Builder.build call, so the cached providers are not shared between separate
 * injectors.
 */
public final class SplashInjectorImpl implements SplashInjector {
  private MembersInjector<SplashActivity> splashActivityInjector;

  private Provider<SplashContract.PausableSplashCallback> presenterProvider;

  private Provider<SplashContract.SplashModel> modelProvider;

  private Provider<SplashContract.AdsView> viewProvider;

  private Provider<PhoneInfo> phoneInfoProvider;

  private MembersInjector<SplashPresenter> presenterInjector;

  private Provider<ContentService> contentServiceProvider;

  private Provider<ApiService2> apiService2Provider;

  private Provider<CacheAPI> cacheApiProvider;

  private MembersInjector<SplashModel> modelInjector;

  /**
   * The assert only runs when assertions are enabled; build has already rejected missing parts.
   */
  private SplashInjectorImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider has to be assigned before the member injector that takes it is
   * created. Otherwise that injector would capture a null field.
   */
  private void initialize(final Builder builder) {

    // Cached, so the activity injector always hands out the same presenter object that the module
    // created.
    this.presenterProvider =
        DoubleCheck.provider(SplashPresenterFactory.create(builder.splashModule));
    this.splashActivityInjector =
        SplashActivity_MembersInjector.create(presenterProvider);
    this.modelProvider = DoubleCheck.provider(SplashModelFactory.create(builder.splashModule));
    this.viewProvider = DoubleCheck.provider(SplashViewFactory.create(builder.splashModule));
    // The AppComponent is copied into the anonymous factory when it is created, so later changes
    // to the Builder do not reach it. A null from getPhoneInfo throws NullPointerException with
    // the given message.
    this.phoneInfoProvider = new Factory<PhoneInfo>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public PhoneInfo get() {
        return Preconditions.checkNotNull(
            appComponent.getPhoneInfo(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // The argument order must match what SplashPresenter_MembersInjector.create expects: model,
    // view, then phone info.
    this.presenterInjector =
        SplashPresenter_MembersInjector.create(
            modelProvider,
            viewProvider,
            phoneInfoProvider);
    // The three store providers delegate to appComponent on every get().
    this.contentServiceProvider = new Factory<ContentService>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ContentService get() {
        return Preconditions.checkNotNull(
            appComponent.getContentService(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.apiService2Provider = new Factory<ApiService2>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ApiService2 get() {
        return Preconditions.checkNotNull(
            appComponent.getApiService2(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.cacheApiProvider = new Factory<CacheAPI>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public CacheAPI get() {
        return Preconditions.checkNotNull(
            appComponent.getCacheApi(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // The model injector takes the store providers in this order: content, API, cache.
    this.modelInjector =
        SplashModel_MembersInjector.create(
            contentServiceProvider,
            apiService2Provider,
            cacheApiProvider);
  }

  @Override
  public void injectSplashActivity(SplashActivity activity) {
    // Only the presenter provider is used here, so the model and view are not created by injecting
    // the activity.
    splashActivityInjector.injectMembers(activity);
  }

  @Override
  public void injectSplashPresenter(SplashPresenter presenter) {
    presenterInjector.injectMembers(presenter);
  }

  /**
   * build checks that both parts were set; each setter rejects null at once with
   * NullPointerException.
   */
  public static final class Builder {
    private SplashModule splashModule;

    private AppComponent appComponent;

    private Builder() {}

    public SplashInjector build() {
      // A missing module is reported with its class name, for example a message ending in "must be
      // set".
      if (splashModule == null) {
        throw new IllegalStateException(SplashModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SplashInjectorImpl(this);
    }

    public Builder splashModule(SplashModule splashModule) {
      this.splashModule = Preconditions.checkNotNull(splashModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
