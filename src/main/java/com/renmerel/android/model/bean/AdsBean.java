/*
 * Wraps a list of ad items for the view layer, tagged with the Ads response type so receivers can
 * tell it apart.
 */
package com.renmerel.android.model.bean;

import java.util.List;

/**
 * 广告数据
 */

public class AdsBean implements IResponse {

    private List<AdsItem> Ads;

    public AdsBean(List<AdsItem> Ads) {
        this.Ads = Ads;
    }

    public List<AdsItem> getAds() {
        return Ads;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.Ads;
    }
}
