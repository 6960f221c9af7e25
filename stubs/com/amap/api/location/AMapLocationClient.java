// Stand-in for AMap's AMapLocationClient: the device location is the system property "stub.city".
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * startLocation delivers one location on the main looper, with the city from
 * System.getProperty("stub.city", "北京市"), unless the client is stopped first.
 */
public class AMapLocationClient {

    private volatile AMapLocationListener listener;

    private volatile boolean started;

    public AMapLocationClient(Context context) {
    }

    /**
     * The option is ignored here; AMap's client applies its mode, interval and once-only setting.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        final AMapLocation location = new AMapLocation(System.getProperty("stub.city", "北京市"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener current = listener;
                if (started && current != null) {
                    current.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
