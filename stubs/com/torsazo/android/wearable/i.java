// Stand-in for the wear API's Node (obfuscated `i`): a device on the link.
package com.torsazo.android.wearable;

public class i {

    private final String id;

    i(String id) {
        this.id = id;
    }

    /**
     * getId().
     */
    public String a() {
        return id;
    }
}
