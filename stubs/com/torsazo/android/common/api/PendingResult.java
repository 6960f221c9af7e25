// Stand-in for the wear API's PendingResult (the callers never name it): here the result is ready
// when the call returns, as the link is in this process.
package com.torsazo.android.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends f> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * setResultCallback(callback, time, unit): calls back at once, on the calling thread.
     */
    public void a(g<R> callback, long time, TimeUnit unit) {
        callback.a(result);
    }

    /**
     * await().
     */
    public R a() {
        return result;
    }
}
