/*
 * Dagger members injector for SearchModel. Three providers are stored at construction, and
 * injectMembers copies one value from each into the model's daoAPI, httpAPI and cache fields, in
 * that order.
 */
package com.renmerel.android.model.source;

import dagger.MembersInjector;

import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.data.ApiService2;

import javax.inject.Provider;

public final class SearchModel_MembersInjector implements MembersInjector<SearchModel> {
    private final Provider<ContentService> daoAPIProvider;

    private final Provider<ApiService2> httpAPIProvider;

    private final Provider<CacheAPI> cacheProvider;

    public SearchModel_MembersInjector(
            Provider<ContentService> daoAPIProvider,
            Provider<ApiService2> httpAPIProvider,
            Provider<CacheAPI> cacheProvider) {
        // These asserts are checked only when Java assertions are enabled, so a null provider can
        // slip through and fail on the first injection.
        assert daoAPIProvider != null;
        this.daoAPIProvider = daoAPIProvider;
        assert httpAPIProvider != null;
        this.httpAPIProvider = httpAPIProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<SearchModel> create(
            Provider<ContentService> daoAPIProvider,
            Provider<ApiService2> httpAPIProvider,
            Provider<CacheAPI> cacheProvider) {
        return new SearchModel_MembersInjector(daoAPIProvider, httpAPIProvider, cacheProvider);
    }

    @Override
    public void injectMembers(SearchModel instance) {
        // A null model is rejected before any provider's get() is called, so no dependency is
        // created for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.daoAPI = daoAPIProvider.get();
        instance.httpAPI = httpAPIProvider.get();
        instance.cache = cacheProvider.get();
    }

}
