/*
 * Forwards an error from the ads request to AdsDownloadService.handleError, casting the raw
 * Action1 argument to Throwable; instances are made only through create().
 */
package com.renmerel.android.service;

import rx.functions.Action1;

final class AdsErrorSubscriber implements Action1 {
    private final AdsDownloadService mService;

    private AdsErrorSubscriber(AdsDownloadService mService) {
        this.mService = mService;
    }

    public static Action1 create(AdsDownloadService service) {
        return new AdsErrorSubscriber(service);
    }

    @Override
    public void call(Object o) {
        mService.handleError((Throwable) o);
    }
}
