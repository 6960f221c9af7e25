// Stand-in for the WeChat SDK's WXMediaMessage: a shared message with title, text, thumbnail and media object.
package com.tencent.mm.sdk.modelmsg;

/**
 * The message inside a SendMessageToWX.Req.
 */
public class WXMediaMessage {

    /**
     * What a message carries (a web page, an image, ...).
     */
    public interface IMediaObject {
    }

    public String title;

    public String description;

    public byte[] thumbData;

    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
