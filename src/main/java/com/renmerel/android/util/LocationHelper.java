/*
 * Finds the device's city with the AMap location client, then looks up the live weather for it and
 * reports the outcome to a WeatherCallback. locate reuses the last located city for four hours.
 * Otherwise it requests fine-location permission through RxPermissions. A granted result starts a
 * fresh location client, whose listener caches a fix that has a city, fetches that city's weather
 * and shuts the client down on a new thread. The last fix and its time are static state shared by
 * all callers.
 */
package com.renmerel.android.util;

import android.Manifest;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.model.entity.Weather;
import com.renmerel.android.wear.WearLog;
import com.tbruyelle.rxpermissions.RxPermissions;

public class LocationHelper {

    /**
     * Time in milliseconds of the last fix with a non-empty city, paired with lastLocation. Both
     * stay unset until such a fix arrives.
     */
    private static long lastLocateTime;

    private static AMapLocation lastLocation;

    private static AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High-accuracy mode without GPS priority, a 30-second network timeout and a 15-second
        // repeat interval. Because once-location is off, the client would keep reporting, which is
        // why the listener stops it after its first result.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(15000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // This setter is static, so the HTTP protocol choice applies to every AMap location client
        // option in the process, not just this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        return option;
    }

    public static void fetchWeather(String city, WeatherCallback callback) {
        WeatherSearchQuery query =
                new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        WeatherSearch weatherSearch = new WeatherSearch(ShuduApplication.getAppContext());

        weatherSearch.setQuery(query);
        weatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
            @Override
            public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
                // 天气查询结果回调
                if (localWeatherLiveResult != null && rCode == 1000) {
                    LocalWeatherLive live = localWeatherLiveResult.getLiveResult();
                    if (live != null) {
                        Weather result = new Weather();
                        result.setTemperature(live.getTemperature());
                        result.setDescription(live.getWeather());
                        result.setReportTime(live.getReportTime());
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure();
                        WearLog.debug("weather live result is null");
                    }
                } else {
                    callback.onFailure();
                    WearLog.debug("local weather live result is null, err code is:" + rCode);
                }
            }

            // Left empty because the query asks for live weather only.
            @Override
            public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {

            }
        });
        // Returns at once; the listener above fires later with the result.
        weatherSearch.searchWeatherAsyn(); //异步搜索
    }

    private static void requestLocationPermission(WeatherCallback callback) {
        RxPermissions.getInstance(ShuduApplication.getAppContext())
                .request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .observeOn(rx.schedulers.Schedulers.newThread())
                .subscribe(LocationPermissionAction.create(callback));
    }

    static void onPermissionResult(WeatherCallback callback, Boolean granted) {
        // Unboxing throws if granted is null. When permission is denied, the callback is told of
        // the failure.
        if (granted) {
            startLocating(callback);
        } else {
            WearLog.debug("request location permission failed");
            callback.onFailure();
        }
    }

    private static void startLocating(WeatherCallback callback) {
        // Each call builds a new client, which is released only by the listener's stop task after
        // its first location callback.
        AMapLocationClient locationClient = new AMapLocationClient(ShuduApplication.getAppContext());
        AMapLocationClientOption locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new LocationClientListener(callback, locationClient));
        locationClient.startLocation();
    }

    private static void stopLocating(AMapLocationClient client) {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
    }

    public static void locate(WeatherCallback callback) {
        // The cache expires after 1000 * 60 * 60 * 4 = 14,400,000 ms, which is four hours. A fix
        // taken three hours ago skips both the permission request and locating, and goes straight
        // to the weather query for its city.
        if (lastLocation == null || (System.currentTimeMillis() - lastLocateTime) > (1000 * 60 * 60 * 4)) {
            requestLocationPermission(callback);
        } else {
            fetchWeather(lastLocation.getCity(), callback);
        }
    }

    public static class LocationClientListener implements AMapLocationListener {

        private WeatherCallback callback;

        private AMapLocationClient client;

        public LocationClientListener(WeatherCallback callback, AMapLocationClient client) {
            this.callback = callback;
            this.client = client;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // A fix without a city can't drive a weather query, so it is reported as a failure
                // and is not cached.
                if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                    LocationHelper.lastLocation = aMapLocation;
                    lastLocateTime = System.currentTimeMillis();
                    fetchWeather(aMapLocation.getCity(), callback);
                } else {
                    WearLog.debug("city info is null");
                    callback.onFailure();
                }
            } else {
                WearLog.debug("location is null");
                callback.onFailure();
            }

            // 在新线程中停止定位服务
            new Thread(StopLocationTask.create(this)).start();
        }

        final void stopClient() {
            stopLocating(client);
        }
    }



    /**
     * onSuccess carries the live weather. onFailure covers denied permission, a missing location
     * or city, and a failed weather query.
     */
    public interface WeatherCallback {
        public void onSuccess(Weather weather);
        public void onFailure();
    }

}
