// Stand-in for Google Analytics' HitBuilders (obfuscated `f_2`) with its EventBuilder `a_2`.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * HitBuilders.
 */
public class f_2 {

    /**
     * HitBuilders.EventBuilder: builds an event hit under the SDK's parameter keys.
     */
    public static class a_2 {

        private final Map<String, String> params = new HashMap<String, String>();

        public a_2() {
            params.put("&t", "event");
        }

        /** setCategory. */
        public a_2 a(String category) {
            params.put("&ec", category);
            return this;
        }

        /** setAction. */
        public a_2 b(String action) {
            params.put("&ea", action);
            return this;
        }

        /** setLabel. */
        public a_2 c(String label) {
            params.put("&el", label);
            return this;
        }

        /** build. */
        public Map<String, String> a() {
            return new HashMap<String, String>(params);
        }
    }
}
