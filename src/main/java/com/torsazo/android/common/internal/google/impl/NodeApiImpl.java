package com.torsazo.android.common.internal.google.impl;

import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

/**
 * Holds the Google wearable node API behind the Torsazo interface.
 */
public class NodeApiImpl implements com.torsazo.android.wearable.NodeApi {

    private NodeApi nodeApi;

    public NodeApiImpl() {
        this.nodeApi = Wearable.NodeApi;
    }
}
