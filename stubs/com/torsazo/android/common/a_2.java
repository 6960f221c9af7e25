// Stand-in for the wear API's ConnectionResult (obfuscated `a_2`): whether a connection was made.
package com.torsazo.android.common;

/**
 * The outcome of connecting a client to the wear link.
 */
public class a_2 {

    private final boolean success;

    public a_2(boolean success) {
        this.success = success;
    }

    /**
     * isSuccess().
     */
    public boolean a() {
        return success;
    }
}
