// Stand-in for the WeChat SDK's BaseReq: the base of every request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * Carries the transaction id that ties a response to its request.
 */
public abstract class BaseReq {

    public String transaction;
}
