// Stand-in for the wear API's Wearable: the API token and the message and node APIs.
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.Api;

public final class Wearable {

    public static final Api API = new Api();

    public static final MessageApi MessageApi = new MessageApi();

    public static final NodeApi NodeApi = new NodeApi();

    private Wearable() {
    }
}
