/*
 * Unchecked exception for network failures; ExceptionMapper gives it the network error message.
 */
package com.renmerel.android.exception;

/**
 * 网络异常
 *
 */
public class NetworkException extends ApiException {

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
