/*
 * Fills the inherited service fields of a FavoriteModel from Dagger providers, so that
 * queryFavorites can reach daoAPI. The providers are stored at construction; each injectMembers
 * call takes one instance from each and assigns daoAPI, httpAPI and cache in that order. The
 * instance must already exist, because FavoriteModel takes its callback through its constructor
 * and injection only sets fields afterwards.
 */
package com.renmerel.android.model.source;

import dagger.MembersInjector;

import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.data.ApiService2;

import javax.inject.Provider;

public final class FavoriteModel_MembersInjector implements MembersInjector<FavoriteModel> {
    private final Provider<ContentService> daoAPIProvider;

    private final Provider<ApiService2> httpAPIProvider;

    private final Provider<CacheAPI> cacheProvider;

    public FavoriteModel_MembersInjector(Provider<ContentService> daoAPIProvider,
                                         Provider<ApiService2> httpAPIProvider,
                                         Provider<CacheAPI> cacheProvider) {
        assert daoAPIProvider != null;
        this.daoAPIProvider = daoAPIProvider;
        assert httpAPIProvider != null;
        this.httpAPIProvider = httpAPIProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<FavoriteModel> create(
            Provider<ContentService> daoAPIProvider,
            Provider<ApiService2> httpAPIProvider,
            Provider<CacheAPI> cacheProvider) {
        return new FavoriteModel_MembersInjector(daoAPIProvider, httpAPIProvider, cacheProvider);
    }

    @Override
    public void injectMembers(FavoriteModel instance) {
        // A null target is rejected up front, so no provider is called for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.daoAPI = daoAPIProvider.get();
        instance.httpAPI = httpAPIProvider.get();
        instance.cache = cacheProvider.get();
    }
}
