/*
 * Passes the ads list from the request to AdsDownloadService.handleAdsList. The raw Action1
 * argument is cast without a check, so the emitted value must be a List of AdsItem.
 */
package com.renmerel.android.service;

import com.renmerel.android.model.bean.AdsItem;

import rx.functions.Action1;

import java.util.List;

final class AdsListSubscriber implements Action1 {
    private final AdsDownloadService service;

    private AdsListSubscriber(AdsDownloadService service) {
        this.service = service;
    }

    public static Action1 create(AdsDownloadService service) {
        return new AdsListSubscriber(service);
    }

    @Override
    public void call(Object o) {
        service.handleAdsList((List<AdsItem>) o);
    }
}
