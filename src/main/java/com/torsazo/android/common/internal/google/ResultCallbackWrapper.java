/*
 * Lets a Torsazo result callback be registered where Google expects a ResultCallback. Each Google
 * result is converted by ApiConverter into a Torsazo result and passed to the delegate. Equality
 * and hash code follow the delegate, so wrappers around the same callback are interchangeable in
 * equality-based collections.
 */
package com.torsazo.android.common.internal.google;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.torsazo.android.common.internal.convert.ApiConverter;
import com.torsazo.log.Logger;

/**
 * Adapts a Torsazo result callback so it can receive Google results, converting each one first.
 */
public class ResultCallbackWrapper<R1 extends com.torsazo.android.common.api.Result, R2 extends Result>
    implements ResultCallback<R2> {

    private com.torsazo.android.common.api.ResultCallback<R1> delegate;

    public ResultCallbackWrapper(com.torsazo.android.common.api.ResultCallback<R1> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(R2 googleResult) {
        Logger.log("TorsazoApiManager", "ResultCallbackWrapper#onResult()");
        // The converted result is typed only as the base Torsazo Result, not R1, so the delegate
        // is called through a raw type to get past the generic check.
        com.torsazo.android.common.api.Result torsazoResult = ApiConverter.toTorsazoResult(googleResult);
        ((com.torsazo.android.common.api.ResultCallback) delegate).onResult(torsazoResult);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ResultCallbackWrapper)) return false;
        // Type parameters are erased here, so wrappers of any result types are compared by their
        // delegates alone.
        return this.delegate.equals(((ResultCallbackWrapper)object).delegate);
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }
}
