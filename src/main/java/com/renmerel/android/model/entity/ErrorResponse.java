/*
 * Carries a failure to the view layer in place of a normal result, reusing the response type of
 * the request that failed so receivers can tell which request broke.
 */
package com.renmerel.android.model.entity;

import com.renmerel.android.model.bean.IResponse;

/**
 * 返回的是有异常信息的数据，包括数据请求失败、本地数据库异常...
 * responseType：用来提示异常的来源
 * throwable：实际捕获到的具体的异常
 * tag：有一些异常可以附带实际数据
 */

public class ErrorResponse implements IResponse {

    private ResponseType responseType;
    private Throwable throwable;
    private Object tag;

    /**
     * Use this constructor when there is no data to attach; tag then stays null.
     */
    public ErrorResponse(ResponseType responseType, Throwable throwable) {
        this.responseType = responseType;
        this.throwable = throwable;
    }

    public ErrorResponse(ResponseType responseType, Throwable throwable, Object tag) {
        this.responseType = responseType;
        this.throwable = throwable;
        this.tag = tag;
    }

    @Override
    public ResponseType getResponseType() {
        return responseType;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public Object getTag() {
        return tag;
    }
}
