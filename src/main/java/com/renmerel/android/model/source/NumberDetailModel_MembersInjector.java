/*
 * Dagger members injector for NumberDetailModel. It holds one Provider per dependency, and on
 * injectMembers it pulls a value from each and writes it straight into the model's daoAPI, httpAPI
 * and cache fields. create is a static factory that does nothing beyond calling the constructor.
 */
package com.renmerel.android.model.source;

import dagger.MembersInjector;

import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.data.ApiService2;

import javax.inject.Provider;

public final class NumberDetailModel_MembersInjector
        implements MembersInjector<NumberDetailModel> {
    private final Provider<ContentService> daoAPIProvider;

    private final Provider<ApiService2> httpAPIProvider;

    private final Provider<CacheAPI> cacheProvider;

    public NumberDetailModel_MembersInjector(
            Provider<ContentService> daoAPIProvider,
            Provider<ApiService2> httpAPIProvider,
            Provider<CacheAPI> cacheProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null provider
        // is stored and fails later, on get().
        assert daoAPIProvider != null;
        this.daoAPIProvider = daoAPIProvider;
        assert httpAPIProvider != null;
        this.httpAPIProvider = httpAPIProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<NumberDetailModel> create(
            Provider<ContentService> daoAPIProvider,
            Provider<ApiService2> httpAPIProvider,
            Provider<CacheAPI> cacheProvider) {
        return new NumberDetailModel_MembersInjector(
                daoAPIProvider, httpAPIProvider, cacheProvider);
    }

    @Override
    public void injectMembers(NumberDetailModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so whether two models share an instance depends on
        // the provider's scope.
        instance.daoAPI = daoAPIProvider.get();
        instance.httpAPI = httpAPIProvider.get();
        instance.cache = cacheProvider.get();
    }

}
