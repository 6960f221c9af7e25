/*
 * Sends one empty message to a connected node for each started intent, using the path from the
 * "request_path" extra. onCreate builds the client without connecting it. onHandleIntent runs on
 * the IntentService worker thread, one intent at a time; it connects with a blocking call and then
 * passes the path to sendToFirstNode. That method waits for the connected nodes and sends to the
 * first one through sendMessage, whose callback only logs success or failure.
 */
package com.renmerel.shuduwear;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.common.api.ResultCallback;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.wearable.MessageApi;
import com.torsazo.android.wearable.Node;
import com.torsazo.android.wearable.NodeApi;
import com.torsazo.android.wearable.Wearable;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShuduMessageSendService extends IntentService {

    /**
     * Built once per service instance in onCreate and reused for every intent.
     */
    private TorsazoApiClient client;

    public ShuduMessageSendService() {
        super("ShuduMessageSendService");
    }

    /**
     * The payload is always empty, so the receiver can act only on the path. The callback gets at
     * most 500 ms and just logs the outcome together with the path.
     */
    private void sendMessage(String nodeId, String path) {
        AppLog.log("执行消息发送");
        Wearable.MessageApi
                .sendMessage(client, nodeId, path, "".getBytes(Charset.forName("UTF-8")))
                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(MessageApi.SendMessageResult result) {
                        if (result.getStatus().isSuccess()) {
                            AppLog.log("消息发送成功：" + path);
                        } else {
                            AppLog.log("消息发送失败：" + path);
                        }
                    }
                }, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * await blocks the worker thread until the node list is returned. When several nodes are
     * connected only the first is used; when there are none, nothing is sent and nothing further
     * is logged.
     */
    private void sendToFirstNode(String path) {
        AppLog.log("initNodeId");
        NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(client).await();
        List<Node> nodes = result.getNodes();

        if (nodes != null && nodes.size() > 0) {
            String nodeId = nodes.get(0).getId();
            AppLog.log(nodeId);

            sendMessage(nodeId, path);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        client = new TorsazoApiClient.Builder(this)
                .addConnectionCallbacks(new TorsazoApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnectionSuspended(int cause) {
                        switch (cause) {
                            case 1:
                                AppLog.log("onConnectionSuspended:" + cause + "=>A suspension cause informing that the service has been killed.");
                                break;

                            case 2:
                                AppLog.log("onConnectionSuspended:" + cause + "=>A suspension cause informing you that a peer device connection was lost.");
                                break;

                            default:
                                AppLog.log("onConnectionSuspended:" + cause + "=>default");
                                break;
                        }
                    }

                    @Override
                    public void onConnected(Bundle bundle) {
                        AppLog.log("onConnected");
                    }
                })
                .addOnConnectionFailedListener(new TorsazoApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        AppLog.log("onConnectionFailed");
                    }
                })
                .addApi(Wearable.API)
                .build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without this extra, or with an empty value, are dropped after a log line.
        String path = intent.getStringExtra("request_path");
        if (TextUtils.isEmpty(path)) {
            AppLog.log("path is null");
            return;
        }

        // blockingConnect waits on the worker thread until the client connects or fails, so
        // sending only starts once a connection exists.
        if (client.blockingConnect().isSuccess()) {
            sendToFirstNode(path);
        } else {
            AppLog.log("connection failed");
        }

    }
}
