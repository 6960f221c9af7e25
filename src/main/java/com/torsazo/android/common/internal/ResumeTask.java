/*
 * Calls resume on the client, and first reposts itself on the client's handler with a 60 second
 * delay whenever the client is not connected.
 */
package com.torsazo.android.common.internal;

import com.torsazo.log.Logger;

class ResumeTask implements Runnable {
    final TorsazoApiClientImpl client;

    ResumeTask(TorsazoApiClientImpl client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Reschedules itself every minute while the client is not connected.
        if (! client.isConnected()) {
            // The repost happens before resume runs, so a connection made by this resume stops the
            // cycle only at the next run.
            client.handler.postDelayed(this, 60 * 1000);
        }
        Logger.log("TorsazoApiClientImpl", "Start resuming()");
        this.client.resume();
    }
}
