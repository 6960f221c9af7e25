package com.renmerel.android.model.source;

import a.a_2;

import com.renmerel.android.api.CacheAPI;
import com.renmerel.android.api.ContentService;
import com.renmerel.android.api.ApiService2;

public final class HistoryModel_MembersInjector implements a_2<HistoryModel> {
    private final b.a.a_2<ContentService> daoAPIProvider;
    private final b.a.a_2<ApiService2> httpAPIProvider;
    private final b.a.a_2<CacheAPI> cacheProvider;

    public HistoryModel_MembersInjector(b.a.a_2<ContentService> daoAPIProvider, b.a.a_2<ApiService2> httpAPIProvider, b.a.a_2<CacheAPI> cacheProvider) {
        // These checks run only when assertions are enabled. Otherwise a null provider shows up
        // later, as a NullPointerException during injection.
        assert daoAPIProvider != null;
        this.daoAPIProvider = daoAPIProvider;
        assert httpAPIProvider != null;
        this.httpAPIProvider = httpAPIProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    public static a_2<HistoryModel> create(b.a.a_2<ContentService> daoAPIProvider, b.a.a_2<ApiService2> httpAPIProvider, b.a.a_2<CacheAPI> cacheProvider) {
        return new HistoryModel_MembersInjector(daoAPIProvider, httpAPIProvider, cacheProvider);
    }

    @Override
    public void injectMembers(HistoryModel instance) {
        // A null instance fails immediately here rather than partway through the field
        // assignments.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // A dependency is fetched from its provider at every injection, so it is shared only
            // if that provider returns the same object each time.
            instance.daoAPI = this.daoAPIProvider.b();
            instance.httpAPI = this.httpAPIProvider.b();
            instance.cache = this.cacheProvider.b();
        }
    }
}
