/*
 * Adapts the RxPermissions result stream to LocationHelper. Each emitted value is cast to Boolean
 * and passed, with the stored callback, to onPermissionResult.
 */
package com.renmerel.android.util;

import rx.functions.Action1;

final class LocationPermissionAction implements Action1 {

    private final LocationHelper.WeatherCallback callback;

    private LocationPermissionAction(LocationHelper.WeatherCallback callback) {
        this.callback = callback;
    }

    public static Action1 create(LocationHelper.WeatherCallback callback) {
        return new LocationPermissionAction(callback);
    }

    @Override
    public void call(Object o) {
        LocationHelper.onPermissionResult(callback, (Boolean) o);
    }
}
