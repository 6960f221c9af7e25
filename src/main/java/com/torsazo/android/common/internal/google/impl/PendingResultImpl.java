package com.torsazo.android.common.internal.google.impl;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.torsazo.android.common.internal.convert.ApiConverter;
import com.torsazo.log.Logger;

import java.util.concurrent.TimeUnit;

/**
 * Convert pending result from Google into Torsazo
 * @param <R1> the Torsazo result type
 * @param <R2> the Google result type
 */
public class PendingResultImpl<R1 extends com.torsazo.android.common.api.Result, R2 extends Result>
        implements com.torsazo.android.common.api.PendingResult<R1> {

    private com.google.android.gms.common.api.PendingResult<R2> pendingResult;

    public PendingResultImpl(com.google.android.gms.common.api.PendingResult<R2> googleResult) {
        this.pendingResult = googleResult;
    }

    /**
     * Converts the Torsazo callback into a Google one, then registers it with the same timeout and
     * unit on the Google pending result.
     */
    @Override
    public void setResultCallback(com.torsazo.android.common.api.ResultCallback<R1> torsazoCallback,
                                long timeout, TimeUnit timeUnit) {
        Logger.log("TorsazoApiManager", "PendingResultGoogleImpl#setResultCallback()");
        // Raw type, because the Google result type R2 cannot be checked against the Torsazo
        // callback type R1.
        ResultCallback googleCallback = ApiConverter.toGoogleResultCallback(torsazoCallback);
        this.pendingResult.setResultCallback(googleCallback, timeout, timeUnit);
    }
}
