// Stand-in for the wear API's Wearable (obfuscated `k`): the API token and the message and node APIs.
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.Api;

public final class k {

    /**
     * Wearable.API.
     */
    public static final Api b = new Api();

    /**
     * Wearable.MessageApi.
     */
    public static final g e = new g();

    /**
     * Wearable.NodeApi.
     */
    public static final j f = new j();

    private k() {
    }
}
