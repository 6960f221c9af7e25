// Stand-in for the wear API's ResultCallback (obfuscated `g`).
package com.torsazo.android.common.api;

public interface g<R extends f> {

    /**
     * onResult(result).
     */
    void a(R result);
}
