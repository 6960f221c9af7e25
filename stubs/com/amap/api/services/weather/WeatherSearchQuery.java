// Stand-in for AMap's WeatherSearchQuery: a city and the kind of weather asked for.
package com.amap.api.services.weather;

/**
 * A weather query for one city.
 */
public class WeatherSearchQuery {

    /** Live (current) weather. */
    public static final int WEATHER_TYPE_LIVE = 1;

    private final String city;

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
