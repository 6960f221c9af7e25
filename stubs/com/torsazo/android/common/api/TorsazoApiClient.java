// Stand-in for the wear API's client, with its Builder, ConnectionCallbacks and
// OnConnectionFailedListener: a connection to the wear link in this process.
package com.torsazo.android.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.torsazo.android.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The link lives in this process, so connecting always succeeds; a client speaks for the side of
 * the Context it was built with (see com.torsazo.android.wearable.WearableListenerService).
 */
public class TorsazoApiClient {

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /**
     * Never called here, as connecting cannot fail.
     */
    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private final Context context;

        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public TorsazoApiClient build() {
            return new TorsazoApiClient(context, callbacks);
        }
    }

    private final Context context;

    private final List<ConnectionCallbacks> callbacks;

    private volatile boolean connected;

    private TorsazoApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Connects at once.
     */
    public ConnectionResult blockingConnect() {
        connected = true;
        return new ConnectionResult(true);
    }

    /**
     * Connects, then calls onConnected on the main thread.
     */
    public void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
