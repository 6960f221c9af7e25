// Stand-in for the wear API's client (obfuscated `c`, its Builder `a`, ConnectionCallbacks `b` and
// OnConnectionFailedListener `c_2`): a connection to the wear link in this process.
package com.torsazo.android.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.torsazo.android.common.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The link lives in this process, so connecting always succeeds; a client speaks for the side of
 * the Context it was built with (see com.torsazo.android.wearable.WearableListenerService).
 */
public class c {

    /**
     * ConnectionCallbacks: a(Bundle) is onConnected, a(int) is onConnectionSuspended.
     */
    public interface b {

        void a(Bundle connectionHint);

        void a(int cause);
    }

    /**
     * OnConnectionFailedListener; never called here, as connecting cannot fail.
     */
    public interface c_2 {

        void a(a_2 result);
    }

    /**
     * Builder: a(b) adds connection callbacks, a(c_2) a failure listener, a(Api) an API, a() builds.
     */
    public static class a {

        private final Context context;

        private final List<b> callbacks = new ArrayList<>();

        public a(Context context) {
            this.context = context;
        }

        public a a(b callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public a a(c_2 listener) {
            return this;
        }

        public a a(Api api) {
            return this;
        }

        public c a() {
            return new c(context, callbacks);
        }
    }

    private final Context context;

    private final List<b> callbacks;

    private volatile boolean connected;

    private c(Context context, List<b> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /**
     * blockingConnect(): connects at once.
     */
    public a_2 a() {
        connected = true;
        return new a_2(true);
    }

    /**
     * connect(): connects, then calls onConnected on the main thread.
     */
    public void b() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (b callback : callbacks) {
                    callback.a((Bundle) null);
                }
            }
        });
    }

    /**
     * disconnect().
     */
    public void c() {
        connected = false;
    }

    /**
     * isConnected().
     */
    public boolean d() {
        return connected;
    }
}
