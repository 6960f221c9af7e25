package com.torsazo.android.common.internal.google.impl;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Wearable;

/**
 * Holds the Google wearable data API behind the Torsazo interface.
 */
public class WearableImpl implements com.torsazo.android.wearable.DataApi {
    private DataApi dataApi;

    public WearableImpl() {
        dataApi = Wearable.DataApi;
    }
}
