// Stand-in for the WeChat SDK's SendMessageToWX: the share request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * SendMessageToWX.
 */
public class SendMessageToWX {

    /**
     * A message to share, and where to share it.
     */
    public static class Req extends BaseReq {

        /** Share to a chat. */
        public static final int WXSceneSession = 0;

        /** Share to the timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;

        public int scene;
    }
}
