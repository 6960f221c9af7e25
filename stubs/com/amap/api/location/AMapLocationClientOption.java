// Stand-in for AMap's AMapLocationClientOption: takes the locating options, keeps none.
package com.amap.api.location;

/**
 * Locating options; the stand-in client reads none of them (it delivers one fixed-source location).
 */
public class AMapLocationClientOption {

    /** Locating mode. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /** Protocol the SDK uses to reach its location service. */
    public enum AMapLocationProtocol {
        HTTP
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        return this;
    }
}
