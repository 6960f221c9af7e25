/*
 * Keeps the application context in a static field for code that has no context of its own, and
 * sets up the wearable service when the process starts.
 */
package com.renmerel.shuduwear;

import android.app.Application;
import android.content.Context;

import com.torsazo.android.common.NoAvailableServiceException;
import com.torsazo.android.common.TorsazoApiManager;

public class MyApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        // If no service is available, the exception is only logged and startup goes on.
        try {
            TorsazoApiManager.getInstance().adaptService(this);
        } catch (NoAvailableServiceException e) {
            AppLog.log(e.getMessage());
        }

        AppLog.log(TorsazoApiManager.getInstance().getGroup().toString());
    }
}
