// Stand-in for Google Analytics' HitBuilders (obfuscated `f_2`) with its EventBuilder `a_2`.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * HitBuilders.
 */
public class f_2 {

    /**
     * HitBuilders.EventBuilder: a plain stand-in; the hit it builds is empty, as Tracker sends nothing.
     */
    public static class a_2 {

        /** setCategory. */
        public a_2 a(String category) {
            return this;
        }

        /** setAction. */
        public a_2 b(String action) {
            return this;
        }

        /** setLabel. */
        public a_2 c(String label) {
            return this;
        }

        /** build. */
        public Map<String, String> a() {
            return new HashMap<String, String>();
        }
    }
}
