package com.renmerel.shuduwear;

import java.io.Serializable;

/**
 * The JSON the phone and the watch exchange (Gson, field names as written here).
 */
public class WearableContract {

    /**
     * One number: the value, its suffix (unit) and its text. The id is the phone's item id; the
     * watch only carries it back in /request-favorite and /request-start-detail-activity.
     */
    public static class Shudu implements Serializable {

        /**
         * Gson fills these fields by name, so renaming a field changes the JSON key it reads.
         * Serializable also lets a Shudu travel in fragment arguments.
         */
        private int id;
        private String number;
        private String suffix;
        private String content;

        public String getNumber() {
            return number;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * The weather where the phone is: a description and the temperature in degrees.
     */
    public static class Weather {

        private String weatherInfo;
        /**
         * Kept as the string that was sent, not parsed as a number.
         */
        private String temperature;

        public String getWeatherInfo() {
            return weatherInfo;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
