/*
 * A Runnable that stops and destroys a listener's location client on whatever thread runs it.
 * LocationClientListener starts one on a new thread after each location result.
 */
package com.renmerel.android.util;

final class StopLocationTask implements Runnable {

    private final LocationHelper.LocationClientListener listener;

    private StopLocationTask(LocationHelper.LocationClientListener listener) {
        this.listener = listener;
    }

    public static Runnable create(LocationHelper.LocationClientListener listener) {
        return new StopLocationTask(listener);
    }

    @Override
    public void run() {
        listener.stopClient();
    }
}
