package com.renmerel.android.model.bean;

import com.renmerel.android.exception.HttpServiceException;

/**
 * 服务端接口的统一返回格式：code为200时data是结果
 */

public class BaseResponse<T> {

    private int code;
    private String message;
    private T data;

    /**
     * Returns data when code is 200; otherwise throws HttpServiceException with code and message.
     * Used as {@code .map(BaseResponse::unwrap)} after every ApiService2 call.
     */
    public T unwrap() {
        // Any code other than 200 is a failure and data is ignored. A code absent from the JSON
        // stays 0, so it fails too.
        if (code != 200) {
            throw new HttpServiceException(code, message);
        }
        return data;
    }
}
