package com.torsazo.android.common.internal.google.impl;

import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.internal.convert.ApiConverter;
import com.torsazo.log.Logger;

/**
 * Carries out Torsazo message calls through the Google wearable message API.
 */
public class MessageApiImpl implements com.torsazo.android.wearable.MessageApi {

    private MessageApi messageApi;

    public MessageApiImpl() {
        this.messageApi = Wearable.MessageApi;
    }

    @Override
    public PendingResult<com.torsazo.android.wearable.MessageApi.SendMessageResult> sendMessage(TorsazoApiClient client, String nodeId,
                                                       String path, byte[] payload
                      ) {
        Logger.log("TorsazoApiManager", "MessageApiGoogleImpl#sendMessage()");
        // The Torsazo client has to be turned into its Google client before the Google API will
        // take it.
        com.google.android.gms.common.api.GoogleApiClient googleClient = ApiConverter.toGoogleApiClient(client);
        // The Google pending result is wrapped so callers only see Torsazo types.
        return ApiConverter.toTorsazoPendingResult(this.messageApi.sendMessage(googleClient, nodeId, path, payload));
    }
}
