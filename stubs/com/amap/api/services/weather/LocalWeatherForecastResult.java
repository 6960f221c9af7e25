// Stand-in for AMap's LocalWeatherForecastResult: the answer to a forecast query (never asked for by the app).
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
