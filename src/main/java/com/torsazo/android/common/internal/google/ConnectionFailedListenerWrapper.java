/*
 * Adapts a Torsazo connection-failure listener to Google's listener interface by converting
 * Google's ConnectionResult through ApiConverter and passing it to the wrapped delegate. Equality
 * and hash code come from the delegate, so two wrappers built around the same listener compare
 * equal in equality-based collections.
 */
package com.torsazo.android.common.internal.google;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.common.internal.convert.ApiConverter;
import com.torsazo.log.Logger;

/**
 * Convert connection failed listener from Torsazo to Google
 */
public class ConnectionFailedListenerWrapper implements
        GoogleApiClient.OnConnectionFailedListener {

    private TorsazoApiClient.OnConnectionFailedListener delegate;

    public ConnectionFailedListenerWrapper(TorsazoApiClient.OnConnectionFailedListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.log("TorsazoApiManager", "OnConnectionFailedListenerWrapper#onConnectionFailed()");
        this.delegate.onConnectionFailed(ApiConverter.toTorsazoConnectionResult(connectionResult));
    }

    @Override
    public boolean equals(Object object) {
        // Only another wrapper of this class can be equal, and the comparison needs a non-null
        // delegate.
        if (!(object instanceof ConnectionFailedListenerWrapper)) return false;
        return this.delegate.equals(((ConnectionFailedListenerWrapper)object).delegate);
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }
}
