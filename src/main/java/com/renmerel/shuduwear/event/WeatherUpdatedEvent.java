/*
 * Carries the weather the watch parsed from the phone's reply to EventBus subscribers, as one
 * final reference.
 */
package com.renmerel.shuduwear.event;

import com.renmerel.shuduwear.WearableContract;

/**
 * The weather the phone sent (/response-weather).
 */
public class WeatherUpdatedEvent {

    public final WearableContract.Weather weather;

    public WeatherUpdatedEvent(WearableContract.Weather weather) {
        this.weather = weather;
    }
}
