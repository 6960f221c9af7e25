// Stand-in for the wear API's WearableListenerService, and the message link between the phone and
// the watch in this process.
package com.torsazo.android.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The link: every listener service that is up (between onCreate and onDestroy) is a node, named by
 * the Java package of its class (the phone's "com.renmerel.android.wear", the watch's
 * "com.renmerel.shuduwear"). A client belongs to the node of the Context it was built with; a
 * message goes to the listener services of the node it is sent to, on the main thread. Apps
 * declare their listener service with the action com.torsazo.android.wearable.BIND_LISTENER; the
 * system that would bind it is played by whoever creates the service (a test, or the watch's start
 * class).
 */
public abstract class WearableListenerService extends Service {

    private static final List<WearableListenerService> LISTENERS = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        LISTENERS.add(this);
    }

    @Override
    public void onDestroy() {
        LISTENERS.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    static String nodeOf(Object owner) {
        return owner.getClass().getPackage().getName();
    }

    static Set<String> nodes() {
        Set<String> nodes = new LinkedHashSet<>();
        for (WearableListenerService listener : LISTENERS) {
            nodes.add(nodeOf(listener));
        }
        return nodes;
    }

    /**
     * Posts the message to the node's listener services; returns how many there are.
     */
    static int deliver(String fromNode, String toNode, String path, byte[] data) {
        int count = 0;
        for (final WearableListenerService listener : LISTENERS) {
            if (nodeOf(listener).equals(toNode)) {
                final MessageEvent event = new MessageEvent(path, data, fromNode);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessageReceived(event);
                    }
                });
                count++;
            }
        }
        return count;
    }
}
