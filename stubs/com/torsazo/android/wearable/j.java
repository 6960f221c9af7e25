// Stand-in for the wear API's NodeApi (obfuscated `j`, with GetConnectedNodesResult `a`).
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.api.Status;
import com.torsazo.android.common.api.c;
import com.torsazo.android.common.api.f;

import java.util.ArrayList;
import java.util.List;

public class j {

    /**
     * GetConnectedNodesResult: a() is getNodes().
     */
    public static class a implements f {

        private final List<i> nodes;

        a(List<i> nodes) {
            this.nodes = nodes;
        }

        public List<i> a() {
            return nodes;
        }

        @Override
        public Status b() {
            return new Status(true, nodes.size() + " nodes");
        }
    }

    /**
     * getConnectedNodes(client): the other sides with a listener service up; none when the client
     * is not connected.
     */
    public PendingResult<a> a(c client) {
        List<i> nodes = new ArrayList<>();
        if (client.d()) {
            for (String id : WearableListenerService.nodes()) {
                if (!id.equals(WearableListenerService.nodeOf(client.getContext()))) {
                    nodes.add(new i(id));
                }
            }
        }
        return new PendingResult<>(new a(nodes));
    }
}
