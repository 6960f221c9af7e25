/*
 * Common type for results passed to the view; getResponseType names the request each result
 * answers, whether it succeeded or failed.
 */
package com.renmerel.android.model.bean;

import java.io.Serializable;

/**
 * View层响应数据的统一接口，通过响应类型区分数据来源
 */

public interface IResponse extends Serializable {
    ResponseType getResponseType();

    enum ResponseType {
        Ads,//广告
        Version,
        NumberList,//数独列表
        TimeList,//数独通关记录
        NumberContent
    }
}
