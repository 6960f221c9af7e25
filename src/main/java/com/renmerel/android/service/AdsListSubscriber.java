package com.renmerel.android.service;

import com.renmerel.android.model.bean.AdsItem;

import e.c.b_2;

import java.util.List;

final class AdsListSubscriber implements b_2 {
    private final AdsDownloadService service;

    private AdsListSubscriber(AdsDownloadService service) {
        this.service = service;
    }

    public static b_2 create(AdsDownloadService service) {
        return new AdsListSubscriber(service);
    }

    @Override
    public void call(Object o) {
        // Assumes each emitted value is a List<AdsItem>; any other type fails at the cast.
        service.handleAdsList((List<AdsItem>) o);
    }
}
