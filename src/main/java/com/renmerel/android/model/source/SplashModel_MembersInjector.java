/*
 * Fills SplashModel's daoAPI, httpAPI and cache fields from three providers. create builds the
 * injector, and injectMembers must run on a model before its HTTP- or cache-backed requests are
 * made.
 */
package com.renmerel.android.model.source;

import dagger.MembersInjector;

import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.data.ApiService2;

import javax.inject.Provider;

public final class SplashModel_MembersInjector implements MembersInjector<SplashModel> {
  private final Provider<ContentService> daoAPIProvider;
  private final Provider<ApiService2> httpAPIProvider;
  private final Provider<CacheAPI> cacheProvider;

  public SplashModel_MembersInjector(
      Provider<ContentService> daoAPIProvider,
      Provider<ApiService2> httpAPIProvider,
      Provider<CacheAPI> cacheProvider) {
    // These asserts reject null providers only when JVM assertions are enabled.
    assert daoAPIProvider != null;
    this.daoAPIProvider = daoAPIProvider;
    assert httpAPIProvider != null;
    this.httpAPIProvider = httpAPIProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<SplashModel> create(
      Provider<ContentService> daoAPIProvider,
      Provider<ApiService2> httpAPIProvider,
      Provider<CacheAPI> cacheProvider) {
    return new SplashModel_MembersInjector(daoAPIProvider, httpAPIProvider, cacheProvider);
  }

  @Override
  public void injectMembers(SplashModel instance) {
    // A null instance fails at once with a message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on each provider once per injection, so whether models share instances depends
    // on how each provider is scoped.
    instance.daoAPI = daoAPIProvider.get();
    instance.httpAPI = httpAPIProvider.get();
    instance.cache = cacheProvider.get();
  }
}
