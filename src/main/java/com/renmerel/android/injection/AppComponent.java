package com.renmerel.android.injection;

import android.os.Handler;

import com.renmerel.android.data.ApiService;
import com.renmerel.android.data.ApiService2;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.model.entity.PhoneInfo;
import com.renmerel.android.model.source.BaseModel;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import org.afinal.simplecache.ACache;

import retrofit2.Retrofit;

/**
 * The application component, used to provide global objects.
 */
public interface AppComponent {

    void injectModel(BaseModel model);

    /**
     * Uses a raw map type, so entries are not type-checked.
     */
    ConcurrentHashMap getCache();

    PhoneInfo getPhoneInfo();

    ApiService2 getApiService2();

    ApiService getApiService();

    ContentService getContentService();

    CacheAPI getCacheApi();

    OkHttpClient getHttpClient();

    Retrofit getRetrofit();

    /**
     * The disk cache under the app's files, the store behind the CacheAPI.
     */
    ACache getStorage();

    Handler getMainHandler();

}
