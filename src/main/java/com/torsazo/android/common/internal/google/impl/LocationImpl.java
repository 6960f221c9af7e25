package com.torsazo.android.common.internal.google.impl;

import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationServices;

/**
 * Holds the Google fused location API behind the Torsazo fused location interface.
 */
public class LocationImpl implements com.torsazo.android.location.FusedLocationProviderApi {
    private FusedLocationProviderApi fusedLocationApi;

    public LocationImpl() {
        fusedLocationApi = LocationServices.FusedLocationApi;
    }
}
