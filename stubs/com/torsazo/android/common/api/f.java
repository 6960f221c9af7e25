// Stand-in for the wear API's Result (obfuscated `f`): anything that carries a Status.
package com.torsazo.android.common.api;

public interface f {

    /**
     * getStatus().
     */
    Status b();
}
