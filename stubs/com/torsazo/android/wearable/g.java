// Stand-in for the wear API's MessageApi (obfuscated `g`, with SendMessageResult `b`).
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.api.Status;
import com.torsazo.android.common.api.c;
import com.torsazo.android.common.api.f;

public class g {

    /**
     * SendMessageResult.
     */
    public static class b implements f {

        private final Status status;

        b(Status status) {
            this.status = status;
        }

        @Override
        public Status b() {
            return status;
        }
    }

    /**
     * sendMessage(client, nodeId, path, data): hands the message to the node's listener services;
     * fails when the client is not connected or no listener of that node is up.
     */
    public PendingResult<b> a(c client, String nodeId, String path, byte[] data) {
        int delivered = client.d()
                ? WearableListenerService.deliver(WearableListenerService.nodeOf(client.getContext()), nodeId, path, data)
                : 0;
        return new PendingResult<>(new b(new Status(delivered > 0,
                (delivered > 0 ? "sent " : "not sent ") + path + " to " + nodeId)));
    }
}
