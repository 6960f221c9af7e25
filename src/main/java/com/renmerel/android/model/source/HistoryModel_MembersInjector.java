/*
 * Fills the daoAPI, httpAPI and cache fields of an existing HistoryModel from Dagger providers.
 * The providers are kept from the constructor or create, and each injectMembers call asks all
 * three for a value and writes them in turn.
 */
package com.renmerel.android.model.source;

import dagger.MembersInjector;

import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.data.ApiService2;

import javax.inject.Provider;

public final class HistoryModel_MembersInjector implements MembersInjector<HistoryModel> {
    private final Provider<ContentService> daoAPIProvider;
    private final Provider<ApiService2> httpAPIProvider;
    private final Provider<CacheAPI> cacheProvider;

    public HistoryModel_MembersInjector(Provider<ContentService> daoAPIProvider, Provider<ApiService2> httpAPIProvider, Provider<CacheAPI> cacheProvider) {
        // Asserts check only when Java assertions are enabled; otherwise a null provider is stored
        // and fails on the first injectMembers call.
        assert daoAPIProvider != null;
        this.daoAPIProvider = daoAPIProvider;
        assert httpAPIProvider != null;
        this.httpAPIProvider = httpAPIProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<HistoryModel> create(Provider<ContentService> daoAPIProvider, Provider<ApiService2> httpAPIProvider, Provider<CacheAPI> cacheProvider) {
        return new HistoryModel_MembersInjector(daoAPIProvider, httpAPIProvider, cacheProvider);
    }

    @Override
    public void injectMembers(HistoryModel instance) {
        // A null instance is refused before any provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.daoAPI = this.daoAPIProvider.get();
            instance.httpAPI = this.httpAPIProvider.get();
            instance.cache = this.cacheProvider.get();
        }
    }
}
