/*
 * Answers the event manager's state queries from the client: active and connected are read live
 * each time, while the connection hint is always null.
 */
package com.torsazo.android.common.internal;

import android.os.Bundle;

class ClientSettingsProvider implements ClientEventManager.EventState {
    final TorsazoApiClientImpl client;

    ClientSettingsProvider(TorsazoApiClientImpl client) {
        this.client = client;
    }

    @Override
    public Bundle getConnectionHint() {
        return null;
    }

    @Override
    public boolean isActive() {
        return this.client.active;
    }

    @Override
    public boolean isConnected() {
        return this.client.isConnected();
    }
}
