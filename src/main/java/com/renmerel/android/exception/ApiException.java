/*
 * Unchecked base exception that the Dao, Http service and Network exceptions extend.
 */
package com.renmerel.android.exception;

/**
 * API异常
 */
public class ApiException extends RuntimeException{

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
