package com.renmerel.android.module;

import com.renmerel.android.BuildConfig;
import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.data.ApiService;
import com.renmerel.android.data.ApiService2;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.CacheDaoImpl;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.data.RealmDaoImpl;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import okhttp3.OkHttpClient;

import org.afinal.simplecache.ACache;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app-wide network and storage services: both REST APIs on one Retrofit (one base
 * address), the favourites store on Realm and the disk cache. The factories call these methods on
 * every get and the app component wraps them in DoubleCheck, so each service is made once.
 */
public class NetworkModule {

    /**
     * Kept so that the APIs and the component's getters share one client and one Retrofit.
     */
    private OkHttpClient okHttpClient;

    private Retrofit retrofit;

    public NetworkModule() {
    }

    public ApiService provideApiService() {
        return provideRetrofit().create(ApiService.class);
    }

    public ApiService2 provideApiService2() {
        return provideRetrofit().create(ApiService2.class);
    }

    /**
     * The favourites store, kept in the Realm file "shuduDao.realm".
     */
    public ContentService provideRealmDao() {
        // Each call opens a new Realm instance on the calling thread. Realm instances are confined
        // to the thread that opened them.
        return new RealmDaoImpl(Realm.getInstance(new RealmConfiguration.Builder(ShuduApplication.getAppContext())
                .name("shuduDao.realm").build()));
    }

    public CacheAPI provideCacheDao() {
        return new CacheDaoImpl(provideStorage());
    }

    public synchronized OkHttpClient createOkHttpClient() {
        // Created lazily under the lock, so concurrent callers share one client.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * The server address is BuildConfig.serverUrl(), read when the Retrofit is first built.
     */
    public synchronized Retrofit provideRetrofit() {
        // The address is read only on the first build. Setting the shudu.server property after
        // that has no effect.
        if (retrofit == null) {
            // Retrofit rejects a base URL whose path does not end in "/". This also applies to a
            // value taken from the shudu.server property.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.serverUrl())
                    .client(createOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * The disk cache under the app's files (an ACache-style store).
     */
    public ACache provideStorage() {
        // Uses the application context, so the cache does not hold on to an activity.
        return ACache.get(ShuduApplication.getAppContext());
    }
}
