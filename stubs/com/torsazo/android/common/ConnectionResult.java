// Stand-in for the wear API's ConnectionResult: whether a connection was made.
package com.torsazo.android.common;

/**
 * The outcome of connecting a client to the wear link.
 */
public class ConnectionResult {

    private final boolean success;

    public ConnectionResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
