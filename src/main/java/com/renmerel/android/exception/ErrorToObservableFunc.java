/*
 * Rx error function that replaces any Throwable with an Observable that only signals the
 * ApiException built by ExceptionMapper. The mapper logs the original error on the way.
 */
package com.renmerel.android.exception;

import rx.Observable;
import rx.functions.Func1;

/**
 * 捕获异常后的处理
 */
public class ErrorToObservableFunc<T> implements Func1<Throwable, Observable<T>> {

    @Override
    public Observable<T> call(Throwable throwable) {
        return toErrorObservable(throwable);
    }

    public Observable<T> toErrorObservable(Throwable throwable) {
        return Observable.error(ExceptionMapper.toApiException(throwable));
    }
}
