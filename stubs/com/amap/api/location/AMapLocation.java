// Stand-in for AMap's AMapLocation: a located place, of which the app reads the city.
package com.amap.api.location;

/**
 * A location result carrying the city name.
 */
public class AMapLocation {

    private final String city;

    public AMapLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
