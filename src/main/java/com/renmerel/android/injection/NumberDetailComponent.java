package com.renmerel.android.injection;

import com.renmerel.android.data.ApiService2;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.contract.ContentContract.ContentCallback;
import com.renmerel.android.contract.ContentContract.ContentModel;
import com.renmerel.android.contract.ContentContract.ContentView;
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

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the number detail screen, built on the content contract. A NumberDetailModule supplies the
 * presenter, view and model through its provide factories, each wrapped in DoubleCheck so this
 * component makes one instance of each. The app component supplies the content service,
 * ApiService2 and cache API, forwarded on every request so the app-wide instances are reused.
 * NumberDetailActivity receives the presenter and NumberDetailPresenterImpl receives the view and
 * model. build requires both the module and the app component.
 */
public final class NumberDetailComponent implements NumberDetailInjector {
  private MembersInjector<NumberDetailActivity> activityMembersInjector;

  /**
   * Fills a NumberDetailModel with the three app-level services from the forwarding providers
   * below.
   */
  private MembersInjector<NumberDetailModel> numberDetailModelInjector;

  private MembersInjector<NumberDetailPresenterImpl> presenterInjector;

  /**
   * Yields the content contract's callback type, built by the module's provide-presenter factory.
   */
  private Provider<ContentCallback> presenterProvider;

  private Provider<ContentModel> modelProvider;

  private Provider<ContentView> viewProvider;

  private Provider<ContentService> contentServiceProvider;

  private Provider<ApiService2> apiService2Provider;

  private Provider<CacheAPI> cacheApiProvider;

  private NumberDetailComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters: each injector captures the provider fields at the moment it
   * is made, so presenterProvider comes before the activity injector, and viewProvider and
   * modelProvider before the presenter injector.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider =
        DoubleCheck.provider(NumberDetailModule_ProvidePresenterFactory.create(builder.numberDetailModule));
    this.activityMembersInjector =
        NumberDetailActivity_MembersInjector.create(presenterProvider);
    this.viewProvider =
        DoubleCheck.provider(NumberDetailModule_ProvideViewFactory.create(builder.numberDetailModule));
    // DoubleCheck makes the model once, on the first get, and returns it afterwards.
    this.modelProvider =
        DoubleCheck.provider(NumberDetailModule_ProvideModelFactory.create(builder.numberDetailModule));
    this.presenterInjector =
        NumberDetailPresenterImpl_MembersInjector.create(viewProvider, modelProvider);
    // Forwards to the app component each time it is asked; a null from there fails with
    // NullPointerException and the message below rather than being injected.
    this.contentServiceProvider =
        new Factory<ContentService>() {
          // Taken from the builder when this factory is created, so later builder changes do not
          // reach it.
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
    this.numberDetailModelInjector =
        NumberDetailModel_MembersInjector.create(
            contentServiceProvider, apiService2Provider, cacheApiProvider);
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
     * The module is checked first, then the app component; the first missing one raises
     * IllegalStateException naming its type.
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

    /**
     * Null is rejected with NullPointerException at this point, not at build.
     */
    public Builder numberDetailModule(NumberDetailModule numberDetailModule) {
      this.numberDetailModule = Preconditions.checkNotNull(numberDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
