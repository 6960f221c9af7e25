// Stand-in for Google Analytics' Tracker: takes the hits it is asked to send and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    /** Exception reporting or auto activity tracking; its name does not say which. */
    public void a(boolean enabled) {
    }

    public void send(Map<String, String> params) {
    }
}
