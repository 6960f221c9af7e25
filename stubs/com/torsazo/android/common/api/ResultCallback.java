// Stand-in for the wear API's ResultCallback.
package com.torsazo.android.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
