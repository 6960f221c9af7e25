// Stand-in for the wear API's NodeApi, with its GetConnectedNodesResult.
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.api.Result;
import com.torsazo.android.common.api.Status;
import com.torsazo.android.common.api.TorsazoApiClient;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {

    public static class GetConnectedNodesResult implements Result {

        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }

        @Override
        public Status getStatus() {
            return new Status(true, nodes.size() + " nodes");
        }
    }

    /**
     * The other sides with a listener service up; none when the client is not connected.
     */
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(TorsazoApiClient client) {
        List<Node> nodes = new ArrayList<>();
        if (client.isConnected()) {
            for (String id : WearableListenerService.nodes()) {
                if (!id.equals(WearableListenerService.nodeOf(client.getContext()))) {
                    nodes.add(new Node(id));
                }
            }
        }
        return new PendingResult<>(new GetConnectedNodesResult(nodes));
    }
}
