// Stand-in for the wear API's MessageEvent: a message as its receiver gets it.
package com.torsazo.android.wearable;

public class MessageEvent {

    private final String path;

    private final byte[] data;

    private final String sourceNodeId;

    MessageEvent(String path, byte[] data, String sourceNodeId) {
        this.path = path;
        this.data = data;
        this.sourceNodeId = sourceNodeId;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The sender's node, to answer it.
     */
    public String getSourceNodeId() {
        return sourceNodeId;
    }
}
