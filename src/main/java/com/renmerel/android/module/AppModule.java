/*
 * Supplies app-wide objects. The context is the Application passed to the constructor. Phone info,
 * the cache map and the Handler are new instances on each call, so sharing them needs caching by
 * the caller.
 */
package com.renmerel.android.module;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renmerel.android.model.entity.PhoneInfo;

import java.util.concurrent.ConcurrentHashMap;

public class AppModule {
    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Context provideContext() {
        return application;
    }

    public PhoneInfo providePhoneInfo() {
        return new PhoneInfo();
    }

    public ConcurrentHashMap provideCache() {
        return new ConcurrentHashMap();
    }

    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread posts
     * it.
     */
    public Handler provideHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
