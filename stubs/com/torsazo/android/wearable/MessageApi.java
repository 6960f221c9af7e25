// Stand-in for the wear API's MessageApi, with its SendMessageResult.
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.api.Result;
import com.torsazo.android.common.api.Status;
import com.torsazo.android.common.api.TorsazoApiClient;

public class MessageApi {

    public static class SendMessageResult implements Result {

        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    /**
     * Hands the message to the node's listener services; fails when the client is not connected
     * or no listener of that node is up.
     */
    public PendingResult<SendMessageResult> sendMessage(TorsazoApiClient client, String nodeId, String path, byte[] data) {
        int delivered = client.isConnected()
                ? WearableListenerService.deliver(WearableListenerService.nodeOf(client.getContext()), nodeId, path, data)
                : 0;
        return new PendingResult<>(new SendMessageResult(new Status(delivered > 0,
                (delivered > 0 ? "sent " : "not sent ") + path + " to " + nodeId)));
    }
}
