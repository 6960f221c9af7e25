// Stand-in for Google Analytics' HitBuilders with its EventBuilder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * A plain stand-in; the hit it builds is empty, as Tracker sends nothing.
     */
    public static class EventBuilder {

        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>();
        }
    }
}
