package com.renmerel.android.service;

import e.c.b_2;

final class AdsErrorSubscriber implements b_2 {
    private final AdsDownloadService mService;

    private AdsErrorSubscriber(AdsDownloadService mService) {
        this.mService = mService;
    }

    public static b_2 create(AdsDownloadService service) {
        return new AdsErrorSubscriber(service);
    }

    @Override
    public void call(Object o) {
        // Forwards the emitted error to the service; the value must be a Throwable.
        mService.handleError((Throwable) o);
    }
}
