/*
 * Builds the app-wide object graph from an AppModule and a NetworkModule and hands out its
 * objects. initialize wraps each module factory in DoubleCheck, so each getter creates its object
 * on the first call and returns that same instance afterwards, from any thread. The Builder must
 * receive an AppModule before build, while the NetworkModule falls back to a fresh one.
 * injectModel fills a BaseModel with the content service, ApiService2 and cache API from the same
 * providers the getters use, so models and direct callers share those instances.
 */
package com.renmerel.android.injection;

import android.content.Context;
import android.os.Handler;

import com.renmerel.android.data.ApiService;
import com.renmerel.android.data.ApiService2;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.module.ApiServiceFactory;
import com.renmerel.android.module.AppContextFactory;
import com.renmerel.android.module.AppModule;
import com.renmerel.android.module.CacheFactory;
import com.renmerel.android.module.ApiService2Factory;
import com.renmerel.android.module.ContentServiceFactory;
import com.renmerel.android.module.HandlerFactory;
import com.renmerel.android.module.CacheApiFactory;
import com.renmerel.android.module.NetworkModule;
import com.renmerel.android.module.OkHttpClientFactory;
import com.renmerel.android.module.PhoneInfoFactory;
import com.renmerel.android.module.RetrofitFactory;
import com.renmerel.android.module.StorageFactory;
import com.renmerel.android.model.entity.PhoneInfo;
import com.renmerel.android.model.source.BaseModel;
import com.renmerel.android.model.source.BaseModel_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.afinal.simplecache.ACache;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Sets a BaseModel's injected members; it holds references to the three provider fields it was
   * created with.
   */
  private MembersInjector<BaseModel> baseModelInjector;

  private Provider<Handler> mainHandlerProvider;

  private Provider<OkHttpClient> httpClientProvider;

  private Provider<PhoneInfo> phoneInfoProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<ApiService2> apiService2Provider;

  private Provider<ContentService> contentServiceProvider;

  private Provider<CacheAPI> cacheApiProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<Context> contextProvider;

  private Provider<ACache> storageProvider;

  private Provider<ConcurrentHashMap> cacheProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked the modules.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is built here; each provider only records its factory, and the object is made on its
   * first get. The three providers used by baseModelInjector are assigned before it, since the
   * injector keeps the provider references it is given and would hold null ones otherwise. The app
   * module feeds the context, cache map, phone info and main handler, and the network module feeds
   * the rest.
   */
  private void initialize(final Builder builder) {
    this.contentServiceProvider =
        DoubleCheck.provider(ContentServiceFactory.create(builder.networkModule));
    this.apiService2Provider =
        DoubleCheck.provider(ApiService2Factory.create(builder.networkModule));
    this.cacheApiProvider =
        DoubleCheck.provider(CacheApiFactory.create(builder.networkModule));
    // Injects the favourites store, the server API and the disk cache into a BaseModel through
    // injectModel.
    this.baseModelInjector =
        BaseModel_MembersInjector.create(
            contentServiceProvider, apiService2Provider, cacheApiProvider);
    this.contextProvider = DoubleCheck.provider(AppContextFactory.create(builder.appModule));
    this.cacheProvider = DoubleCheck.provider(CacheFactory.create(builder.appModule));
    this.phoneInfoProvider = DoubleCheck.provider(PhoneInfoFactory.create(builder.appModule));
    this.apiServiceProvider =
        DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule));
    this.httpClientProvider =
        DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));
    this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule));
    this.storageProvider =
        DoubleCheck.provider(StorageFactory.create(builder.networkModule));
    this.mainHandlerProvider = DoubleCheck.provider(HandlerFactory.create(builder.appModule));
  }

  @Override
  public void injectModel(BaseModel model) {
    baseModelInjector.injectMembers(model);
  }

  @Override
  public ConcurrentHashMap getCache() {
    return cacheProvider.get();
  }

  @Override
  public PhoneInfo getPhoneInfo() {
    return phoneInfoProvider.get();
  }

  @Override
  public ApiService2 getApiService2() {
    return apiService2Provider.get();
  }

  @Override
  public ApiService getApiService() {
    return apiServiceProvider.get();
  }

  @Override
  public ContentService getContentService() {
    return contentServiceProvider.get();
  }

  @Override
  public CacheAPI getCacheApi() {
    return cacheApiProvider.get();
  }

  @Override
  public OkHttpClient getHttpClient() {
    return httpClientProvider.get();
  }

  @Override
  public Retrofit getRetrofit() {
    return retrofitProvider.get();
  }

  @Override
  public ACache getStorage() {
    return storageProvider.get();
  }

  @Override
  public Handler getMainHandler() {
    return mainHandlerProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * An unset NetworkModule is replaced by a default one, but a missing AppModule stops the build
     * with IllegalStateException naming that class, since the context, cache, phone info and
     * handler all come from it.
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

    /**
     * Null is rejected here with a NullPointerException, before build is ever called.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
