/*
 * Fills the three service fields of a BaseModel from Dagger providers. The constructor, or the
 * create factory, stores the providers; each injectMembers call then asks every provider for an
 * instance and assigns it directly to the instance's daoAPI, httpAPI and cache fields, which
 * therefore must be visible to this package. Whether repeated calls share instances depends on the
 * providers' scope.
 */
package com.renmerel.android.model.source;

import dagger.MembersInjector;

import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.data.ApiService2;

import javax.inject.Provider;

public final class BaseModel_MembersInjector implements MembersInjector<BaseModel> {
    private final Provider<ContentService> daoAPIProvider;

    private final Provider<ApiService2> httpAPIProvider;

    private final Provider<CacheAPI> cacheProvider;

    public BaseModel_MembersInjector(Provider<ContentService> daoAPIProvider,
                                     Provider<ApiService2> httpAPIProvider,
                                     Provider<CacheAPI> cacheProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null provider
        // shows up later as an exception in injectMembers.
        assert daoAPIProvider != null;
        this.daoAPIProvider = daoAPIProvider;
        assert httpAPIProvider != null;
        this.httpAPIProvider = httpAPIProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<BaseModel> create(
            Provider<ContentService> daoAPIProvider,
            Provider<ApiService2> httpAPIProvider,
            Provider<CacheAPI> cacheProvider) {
        return new BaseModel_MembersInjector(daoAPIProvider, httpAPIProvider, cacheProvider);
    }

    @Override
    public void injectMembers(BaseModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.daoAPI = daoAPIProvider.get();
        instance.httpAPI = httpAPIProvider.get();
        instance.cache = cacheProvider.get();
    }
}
