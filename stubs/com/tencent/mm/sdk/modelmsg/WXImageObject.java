// Stand-in for the WeChat SDK's WXImageObject: a shared image.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/**
 * An image to share, kept as given.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    public final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
