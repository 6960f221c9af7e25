// Stand-in for the wear API's PendingResult (the callers never name it): here the result is ready
// when the call returns, as the link is in this process.
package com.torsazo.android.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Calls back at once, on the calling thread.
     */
    public void setResultCallback(ResultCallback<R> callback, long time, TimeUnit unit) {
        callback.onResult(result);
    }

    public R await() {
        return result;
    }
}
