/*
 * Receives connection events and passes them on to the owning TorsazoApiClientImpl while holding
 * the lock that the client exposes. A connect event is acted on only when the client's connection
 * state is 1. A suspend event is handed to the client whatever its state.
 */
package com.torsazo.android.common.internal;

import android.os.Bundle;

import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.log.Logger;

/**
 * Connection callbacks that forward connection events to the client.
 */
class ClientConnectionCallbacks implements TorsazoApiClient.ConnectionCallbacks {
    final TorsazoApiClientImpl client;

    ClientConnectionCallbacks(TorsazoApiClientImpl client) {
        this.client = client;
    }

    @Override
    public void onConnected(final Bundle bundle) {
        TorsazoApiClientImpl.getLock(this.client).lock();
        try {
            Logger.log("TorsazoApiClientImpl", "on connected start, api count = " + this.client.apiCount);
            // In any other state the event is dropped, so the hint is not merged and no
            // notification goes out.
            if (TorsazoApiClientImpl.getConnectionState(this.client) == 1) {
                // A null bundle is skipped; otherwise its entries are merged into the client's
                // existing connection hint rather than replacing it.
                if (bundle != null) {
                    TorsazoApiClientImpl.getConnectionHint(this.client).putAll(bundle);
                }
                TorsazoApiClientImpl.notifyConnected(this.client);
            }
        } finally {
            // Unlocking in finally keeps the lock released even if the notification throws.
            TorsazoApiClientImpl.getLock(client).unlock();
        }

    }

    @Override
    public void onConnectionSuspended(final int cause) {
        TorsazoApiClientImpl.getLock(this.client).lock();
        try {
            Logger.log("TorsazoApiClientImpl", "on connection suspended start, api count = " + this.client.apiCount);
            TorsazoApiClientImpl.handleConnectionSuspended(this.client, cause);
        } finally {
            TorsazoApiClientImpl.getLock(client).unlock();
        }
    }

}
