package com.renmerel.android.injection;

import android.content.Context;
import android.os.Handler;

import com.renmerel.android.api.ApiService;
import com.renmerel.android.api.ApiService2;
import com.renmerel.android.api.CacheAPI;
import com.renmerel.android.api.ContentService;
import com.renmerel.android.module.ApiServiceFactory;
import com.renmerel.android.module.AppContextFactory;
import com.renmerel.android.module.AppModule;
import com.renmerel.android.module.CacheFactory;
import com.renmerel.android.module.ConfigStoreFactory;
import com.renmerel.android.module.ContentServiceFactory;
import com.renmerel.android.module.HandlerFactory;
import com.renmerel.android.module.LocalStoreFactory;
import com.renmerel.android.module.NetworkModule;
import com.renmerel.android.module.OkHttpClientFactory;
import com.renmerel.android.module.PhoneInfoFactory;
import com.renmerel.android.module.RetrofitFactory;
import com.renmerel.android.module.ServiceClientFactory;
import com.renmerel.android.model.entity.PhoneInfo;
import com.renmerel.android.model.source.BaseModel;
import com.renmerel.android.model.source.BaseModel_MembersInjector;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Exposes app-wide services. Each getter reads from a provider built once in initialize.
 */
public final class DaggerAppComponent implements AppComponent {
  private a.a_2<BaseModel> baseModelInjector;

  private b.a.a_2<Handler> mainHandlerProvider;

  private b.a.a_2<OkHttpClient> httpClientProvider;

  private b.a.a_2<PhoneInfo> phoneInfoProvider;

  private b.a.a_2<ApiService> cacheServiceProvider;

  private b.a.a_2<ApiService2> userServiceProvider;

  private b.a.a_2<ContentService> networkServiceProvider;

  private b.a.a_2<CacheAPI> favoriteServiceProvider;

  private b.a.a_2<Retrofit> retrofitProvider;

  private b.a.a_2<Context> contextProvider;

  private b.a.a_2<d.a.a.a_2> busProvider;

  private b.a.a_2<ConcurrentHashMap> cacheProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: baseModelInjector takes the three service providers, so they must be assigned
   * before it. Otherwise it would receive null fields.
   */
  private void initialize(final Builder builder) {
    this.networkServiceProvider =
        a.a.c_2.a(ContentServiceFactory.create(builder.networkModule));
    this.userServiceProvider =
        a.a.c_2.a(ConfigStoreFactory.create(builder.networkModule));
    this.favoriteServiceProvider =
        a.a.c_2.a(LocalStoreFactory.create(builder.networkModule));
    // Injects the content, user and favorite services into a BaseModel through injectModel.
    this.baseModelInjector =
        BaseModel_MembersInjector.create(
            networkServiceProvider, userServiceProvider, favoriteServiceProvider);
    this.contextProvider = a.a.c_2.a(AppContextFactory.create(builder.appModule));
    this.cacheProvider = a.a.c_2.a(CacheFactory.create(builder.appModule));
    this.phoneInfoProvider = a.a.c_2.a(PhoneInfoFactory.create(builder.appModule));
    this.cacheServiceProvider =
        a.a.c_2.a(ApiServiceFactory.create(builder.networkModule));
    this.httpClientProvider =
        a.a.c_2.a(OkHttpClientFactory.create(builder.networkModule));
    this.retrofitProvider = a.a.c_2.a(RetrofitFactory.create(builder.networkModule));
    this.busProvider =
        a.a.c_2.a(ServiceClientFactory.create(builder.networkModule));
    this.mainHandlerProvider = a.a.c_2.a(HandlerFactory.create(builder.appModule));
  }

  @Override
  public void injectModel(BaseModel iModel) {
    baseModelInjector.injectMembers(iModel);
  }

  @Override
  public ConcurrentHashMap getCache() {
    return cacheProvider.b();
  }

  @Override
  public PhoneInfo getPhoneInfo() {
    return phoneInfoProvider.b();
  }

  @Override
  public ApiService2 getUserService() {
    return userServiceProvider.b();
  }

  @Override
  public ApiService getCacheService() {
    return cacheServiceProvider.b();
  }

  /**
   * Backed by the ContentService provider, despite the "history" name.
   */
  @Override
  public ContentService getHistoryService() {
    return networkServiceProvider.b();
  }

  /**
   * Returns the CacheAPI provider's value.
   */
  @Override
  public CacheAPI getFavoriteService() {
    return favoriteServiceProvider.b();
  }

  @Override
  public OkHttpClient getHttpClient() {
    return httpClientProvider.b();
  }

  @Override
  public Retrofit getRetrofit() {
    return retrofitProvider.b();
  }

  @Override
  public d.a.a.a_2 getBus() {
    return busProvider.b();
  }

  @Override
  public Handler getMainHandler() {
    return mainHandlerProvider.b();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * A missing NetworkModule is replaced with a default one. A missing AppModule is an error,
     * because it holds the Context.
     */
    public AppComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = a.a.b_2.a(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = a.a.b_2.a(networkModule);
      return this;
    }
  }
}
