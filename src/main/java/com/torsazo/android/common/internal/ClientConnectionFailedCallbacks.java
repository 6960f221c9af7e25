/*
 * Forwards each connection failure straight to the client's event manager after logging the api
 * count, and unlike the connected and suspended callbacks it takes no lock.
 */
package com.torsazo.android.common.internal;

import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.log.Logger;

class ClientConnectionFailedCallbacks implements TorsazoApiClient.OnConnectionFailedListener {
    final TorsazoApiClientImpl client;

    ClientConnectionFailedCallbacks(TorsazoApiClientImpl client) {
        this.client = client;
    }
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Logger.log("TorsazoApiClientImpl", "on connection failed start, api count = " + this.client.apiCount);
        this.client.eventManager.onConnectionFailure(result);
    }
}
