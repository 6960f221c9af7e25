// Stand-in for the wear API's Api token (the type of Wearable.API; the callers never name it).
package com.torsazo.android.common.api;

/**
 * Names an API a client is built with.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
