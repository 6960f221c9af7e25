package com.renmerel.android.model.bean;

/**
 * 最新版本信息
 */

public class VersionResponse implements IResponse {

    /**
     * Compared with the installed version code. Only a larger value makes the main screen offer
     * the update.
     */
    private int versionCode;
    /**
     * Shown as the title of the update dialog.
     */
    private String changelog;
    /**
     * Shown as the message of the update dialog.
     */
    private String text;
    /**
     * Opened with ACTION_VIEW when the user accepts the update.
     */
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getText() {
        return text;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.Version;
    }
}
