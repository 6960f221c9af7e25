/*
 * Boots the app process: onCreate adapts a platform service, records the application context,
 * builds the shared dependency graph, installs a disk- and memory-cached image loader, starts
 * tracking and sets up cloud push. The static getters hand the context and the graph to code that
 * holds no Context of its own, so both return null until onCreate has run. The analytics tracker
 * is made lazily on first request and kept for the life of this instance.
 */
package com.renmerel.android.application;

import android.app.Application;
import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.injection.DaggerAppComponent;
import com.renmerel.android.module.AppModule;
import com.renmerel.android.module.NetworkModule;
import com.renmerel.android.util.AppTracker;
import com.renmerel.android.util.LogUtil;
import com.renmerel.android.util.OkHttpDownloader;
import com.renmerel.android.view.activity.MainActivity;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.torsazo.android.common.NoAvailableServiceException;
import com.torsazo.android.common.TorsazoApiManager;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class ShuduApplication extends Application {

    private Tracker tracker;
    private static Context appContext;
    private static AppComponent appComponent;

    public static Context getAppContext() {
        return appContext;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If no service is available, the failure is only logged and startup carries on without
        // it.
        try {
            TorsazoApiManager.getInstance().adaptService(this);
        } catch (NoAvailableServiceException exception) {
            LogUtil.logInfo("wear_debug_tag", exception.getMessage());
        }
        // Set before the graph is built, so anything that reads getAppContext during the later
        // init steps already sees it.
        appContext = this;
        initComponent();
        initPicasso();
        AppTracker.init(this);
        initCloud();
    }

    private void initPicasso() {
        Picasso.Builder builder = new Picasso.Builder(this);
        // The OkHttp disk cache lives in a picasso folder under the cache dir and is capped at
        // 33554432 bytes (32 MiB). The memory cache set below holds 15 * 1024 * 1024 = 15 MiB of
        // decoded images.
        Cache cache = new Cache(new File(getCacheDir(), "picasso"), 33554432);
        OkHttpClient client = new OkHttpClient.Builder().cache(cache).build();
        builder.downloader(new OkHttpDownloader(client));
        builder.memoryCache(new LruCache(15 * 1024 * 1024));
        // setSingletonInstance refuses a second install, so a repeat call is logged instead of
        // crashing startup.
        try {
            Picasso.setSingletonInstance(builder.build());
        } catch (Exception e) {
            LogUtil.logError("ShuduApplication", "picasso init error");
        }
    }

    private void initCloud(){
        AVOSCloud.initialize(this, "YOUR_AVOS_APP_ID", "YOUR_AVOS_APP_KEY");
        PushService.setDefaultPushCallback(this, MainActivity.class);
    }

    private void initComponent() {
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .networkModule(new NetworkModule())
                .build();
    }

    /**
     * synchronized so concurrent first calls build one tracker; every later call returns that same
     * one.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
            tracker.a(true);
        }
        return tracker;
    }

}
