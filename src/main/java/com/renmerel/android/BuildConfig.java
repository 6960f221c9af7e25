package com.renmerel.android;

/**
 * Build constants of the phone app, written by hand as the build does not generate them.
 */
public final class BuildConfig {

    public static final boolean DEBUG = true;

    /**
     * Base address of the content server, which also answers search and weather.
     */
    public static final String SERVER_URL = "http://127.0.0.1:8088/";

    /**
     * The server's address: the "shudu.server" system property when set, else SERVER_URL.
     */
    public static String serverUrl() {
        return System.getProperty("shudu.server", SERVER_URL);
    }
}
