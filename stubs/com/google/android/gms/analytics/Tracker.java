// Stand-in for Google Analytics' Tracker: keeps the hits it is asked to send.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps its tracking id, its one switch and every hit sent, in order.
 */
public class Tracker {

    private final String trackingId;

    /** The value given to a(boolean): exception reporting or auto activity tracking, the name does not say. */
    private boolean enabled;

    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * send(params): keeps a copy of the hit.
     */
    public void a(Map<String, String> params) {
        hits.add(new HashMap<String, String>(params));
    }

    public String getTrackingId() {
        return trackingId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The hits sent so far (a read-only view).
     */
    public List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(hits);
    }
}
