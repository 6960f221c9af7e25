package com.renmerel.android.model.source;

import a.a_2;

import com.renmerel.android.api.CacheAPI;
import com.renmerel.android.api.ContentService;
import com.renmerel.android.api.ApiService2;

public final class SplashModel_MembersInjector implements a_2<SplashModel> {
  private final b.a.a_2<ContentService> daoAPIProvider;
  private final b.a.a_2<ApiService2> httpAPIProvider;
  private final b.a.a_2<CacheAPI> cacheProvider;

  public SplashModel_MembersInjector(
      b.a.a_2<ContentService> daoAPIProvider,
      b.a.a_2<ApiService2> httpAPIProvider,
      b.a.a_2<CacheAPI> cacheProvider) {
    // The asserts only run when assertions are enabled; otherwise a null provider is accepted here
    // and fails later in injectMembers.
    assert daoAPIProvider != null;
    this.daoAPIProvider = daoAPIProvider;
    assert httpAPIProvider != null;
    this.httpAPIProvider = httpAPIProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  public static a_2<SplashModel> create(
      b.a.a_2<ContentService> daoAPIProvider,
      b.a.a_2<ApiService2> httpAPIProvider,
      b.a.a_2<CacheAPI> cacheProvider) {
    return new SplashModel_MembersInjector(daoAPIProvider, httpAPIProvider, cacheProvider);
  }

  @Override
  public void injectMembers(SplashModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they cannot be private and stay unset until this runs;
    // getNumberList and getAdsImage need cache, and getVersion needs httpAPI.
    instance.daoAPI = daoAPIProvider.b();
    instance.httpAPI = httpAPIProvider.b();
    instance.cache = cacheProvider.b();
  }
}
