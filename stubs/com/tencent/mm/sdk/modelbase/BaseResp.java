// Stand-in for the WeChat SDK's BaseResp: the answer WeChat hands back to the app.
package com.tencent.mm.sdk.modelbase;

/**
 * Error code, error text and transaction id of a response.
 */
public class BaseResp {

    public int errCode;

    public String errStr;

    public String transaction;
}
