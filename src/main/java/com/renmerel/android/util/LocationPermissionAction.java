package com.renmerel.android.util;

import e.c.b_2;

/**
 * Passes the result of the permission request to LocationHelper; the emitted value must be a
 * Boolean.
 */
final class LocationPermissionAction implements b_2 {

    private final LocationHelper.WeatherCallback callback;

    private LocationPermissionAction(LocationHelper.WeatherCallback callback) {
        this.callback = callback;
    }

    public static b_2 create(LocationHelper.WeatherCallback callback) {
        return new LocationPermissionAction(callback);
    }

    @Override
    public void call(Object o) {
        LocationHelper.onPermissionResult(callback, (Boolean) o);
    }
}
