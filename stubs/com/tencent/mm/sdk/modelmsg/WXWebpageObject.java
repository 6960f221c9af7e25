// Stand-in for the WeChat SDK's WXWebpageObject: a shared web page link.
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page, by its address.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
