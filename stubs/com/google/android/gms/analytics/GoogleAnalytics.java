// Stand-in for Google Analytics' GoogleAnalytics: one instance per process that makes Trackers.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Makes local Trackers; nothing is sent anywhere.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
