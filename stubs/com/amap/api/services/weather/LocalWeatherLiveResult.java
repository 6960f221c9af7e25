// Stand-in for AMap's LocalWeatherLiveResult: the answer to a live weather query.
package com.amap.api.services.weather;

/**
 * Holds the live weather found for a query.
 */
public class LocalWeatherLiveResult {

    private final LocalWeatherLive liveResult;

    LocalWeatherLiveResult(LocalWeatherLive liveResult) {
        this.liveResult = liveResult;
    }

    public LocalWeatherLive getLiveResult() {
        return liveResult;
    }
}
