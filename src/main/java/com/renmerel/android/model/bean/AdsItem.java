package com.renmerel.android.model.bean;

import java.io.Serializable;

/**
 * 一条广告
 */

public class AdsItem implements Serializable {

    /**
     * Has no setters: values come only from the parsed data, so callers treat an item as
     * read-only.
     */
    private String imageLink;
    /**
     * For a splash ad, AdsDownloadService keeps it as the ad's display time in seconds.
     */
    private int weight;
    /**
     * "url" opens link in the browser; "weixin" and "nomal" show the copy dialog.
     */
    private String type;
    private String link;
    private String title;
    private String intro;
    private String weixinId;

    public String getImageLink() {
        return imageLink;
    }

    public int getWeight() {
        return weight;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getWeixinId() {
        return weixinId;
    }
}
