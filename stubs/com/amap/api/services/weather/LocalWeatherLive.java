// Stand-in for AMap's LocalWeatherLive: the current weather of a city.
package com.amap.api.services.weather;

/**
 * Temperature, weather description and report time, as the weather server gave them.
 */
public class LocalWeatherLive {

    private final String temperature;

    private final String weather;

    private final String reportTime;

    LocalWeatherLive(String temperature, String weather, String reportTime) {
        this.temperature = temperature;
        this.weather = weather;
        this.reportTime = reportTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getReportTime() {
        return reportTime;
    }
}
