/*
 * ApiException that also stores an int code and a message, from either constructor.
 */
package com.renmerel.android.exception;

/**
 * http异常
 */
public class HttpServiceException extends ApiException {
    /**
     * Stays 0 when the message-only constructor is used.
     */
    private int code;
    private String message;

    public HttpServiceException(String detailMessage) {
        super(detailMessage);
        this.message = detailMessage;
    }

    /**
     * The message goes both to the superclass and to the field that getMessage returns.
     */
    public HttpServiceException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the stored message, set by both constructors.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
