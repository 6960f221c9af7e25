package com.renmerel.android;

/**
 * Build constants of the phone app, written by hand as the build does not generate them.
 */
public final class BuildConfig {

    public static final boolean DEBUG = true;

    /**
     * Base address of the content server; NetworkModule lets the "shudu.server" system property
     * override it.
     */
    public static final String SERVER_URL = "http://127.0.0.1:8088/";
}
