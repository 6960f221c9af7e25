/*
 * Holds a current-weather report as three strings. Temperature and description have getters and
 * setters, while the report time can only be set.
 */
package com.renmerel.android.model.entity;

/**
 * 实时天气
 */

public class Weather {

    /**
     * Kept as text, so no unit or number format is checked here.
     */
    private String temperature;
    private String description;
    /**
     * Time of the report as "yyyy-MM-dd HH:mm:ss".
     */
    private String reportTime;

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }
}
