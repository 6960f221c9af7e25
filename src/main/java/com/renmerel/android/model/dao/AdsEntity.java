package com.renmerel.android.model.dao;

import java.io.Serializable;

/**
 * 缓存的开屏广告
 */

public class AdsEntity implements Serializable {

    private String imageUrl;
    /**
     * Display time in seconds.
     */
    private int duration;
    /**
     * Opened in the browser when the ad is tapped; empty for ads without a link.
     */
    private String targetUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Seconds, not milliseconds: 5 means five seconds, which is 5000 ms.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * An ad without a link is marked by an empty string, not null.
     */
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
