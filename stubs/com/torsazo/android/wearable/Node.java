// Stand-in for the wear API's Node: a device on the link.
package com.torsazo.android.wearable;

public class Node {

    private final String id;

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
