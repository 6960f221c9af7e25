/*
 * Shared Rx action that sends each error it receives to logError. ExceptionMapper also calls
 * logError directly before it maps an error.
 */
package com.renmerel.android.exception;

import rx.functions.Action1;

/**
 * 上报异常
 *
 */
public class ErrorLogAction implements Action1 {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ErrorLogAction instance = new ErrorLogAction();

    @Override
    public void call(Object o) {
        // A non-Throwable item makes this cast throw ClassCastException.
        Throwable throwable = (Throwable) o;
        logError(throwable);
    }

    /**
     * 上报异常信息（当前为空实现）
     */
    public void logError(Throwable throwable) {

    }

    public static ErrorLogAction getInstance() {
        return instance;
    }
}
