/*
 * Read-only holder of a pushed message: three private fields with getters, and no setters or
 * constructor arguments.
 */
package com.renmerel.android.model.bean;

/**
 * 推送消息：id是数字条目的ID
 */

public class NotificationEntity {

    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
