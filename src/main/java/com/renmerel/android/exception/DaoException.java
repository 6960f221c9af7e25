/*
 * Unchecked exception for local storage failures; ExceptionMapper turns it into its storage error
 * message.
 */
package com.renmerel.android.exception;

/**
 * 本地数据存储的异常
 */
public class DaoException extends ApiException {

    public DaoException(String detailMessage) {
        super(detailMessage);
    }
}
