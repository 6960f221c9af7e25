package com.renmerel.shuduwear;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torsazo.android.common.a_2;
import com.torsazo.android.common.api.c;
import com.torsazo.android.common.api.g;
import com.torsazo.android.wearable.i;
import com.torsazo.android.wearable.j;
import com.torsazo.android.wearable.k;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShuduMessageSendService extends IntentService {

    private c client;

    public ShuduMessageSendService() {
        super("ShuduMessageSendService");
    }

    /**
     * Every message sent by this service has an empty UTF-8 payload; only the path carries
     * meaning.
     */
    private void sendMessage(String nodeId, String path) {
        AppLog.log("执行消息发送");
        k.e
                .a(client, nodeId, path, "".getBytes(Charset.forName("UTF-8")))
                .a(new g<com.torsazo.android.wearable.g.b>() {
                    @Override
                    public void a(com.torsazo.android.wearable.g.b result) {
                        if (result.b().c()) {
                            AppLog.log("消息发送成功：" + path);
                        } else {
                            AppLog.log("消息发送失败：" + path);
                        }
                    }
                }, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Blocking call; this is allowed here because onHandleIntent runs on the IntentService worker
     * thread. With no nodes nothing is sent and nothing is logged.
     */
    private void sendToFirstNode(String path) {
        AppLog.log("initNodeId");
        j.a result = k.f.a(client).a();
        List<i> nodes = result.a();

        if (nodes != null && nodes.size() > 0) {
            String nodeId = nodes.get(0).a();
            AppLog.log(nodeId);

            sendMessage(nodeId, path);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The client is built but not connected here; onHandleIntent connects it for each intent
        // with a blocking call.
        client = new c.a(this)
                .a(new c.b() {
                    @Override
                    public void a(int cause) {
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
                    public void a(Bundle bundle) {
                        AppLog.log("onConnected");
                    }
                })
                .a(new c.c_2() {
                    @Override
                    public void a(a_2 result) {
                        AppLog.log("onConnectionFailed");
                    }
                })
                .a(k.b)
                .a();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The path comes from the "request_path" extra; an empty or absent value ends the request
        // before any connection is made.
        String path = intent.getStringExtra("request_path");
        if (TextUtils.isEmpty(path)) {
            AppLog.log("path is null");
            return;
        }

        // Connects with a blocking call and sends only if the connection succeeds; a failure is
        // only logged and the intent is dropped.
        if (client.a().a()) {
            sendToFirstNode(path);
        } else {
            AppLog.log("connection failed");
        }

    }
}
