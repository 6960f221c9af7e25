package com.renmerel.shuduwear;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Held as the application context, not the Application itself, so static users never keep
        // an activity alive.
        context = getApplicationContext();

        try {
            // A failure here is only logged; start-up goes on and the next line still runs.
            com.torsazo.android.common.b_2.a().c(this);
        } catch (com.torsazo.android.common.c_2 e) {
            AppLog.log(e.getMessage());
        }

        AppLog.log(com.torsazo.android.common.b_2.a().b().toString());
    }
}
