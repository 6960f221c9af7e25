/*
 * Connects a client when the service is created and disconnects it when the service is destroyed;
 * in between, each incoming message is routed by its path. List and latest-number requests fetch
 * page 1 on an io thread and reply from the main thread. Weather comes from LocationHelper, a
 * favourite request fetches the full item by id before storing it, and a detail request starts
 * NumberDetailActivity. Replies are JSON encoded as UTF-8 and sent to the node that asked.
 */
package com.renmerel.android.wear;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.data.ApiService2;
import com.renmerel.android.model.bean.BaseResponse;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.Weather;
import com.renmerel.android.util.LocationHelper;
import com.renmerel.android.view.activity.NumberDetailActivity;
import com.torsazo.android.common.api.ResultCallback;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.wearable.MessageApi;
import com.torsazo.android.wearable.MessageEvent;
import com.torsazo.android.wearable.Wearable;
import com.torsazo.android.wearable.WearableListenerService;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The phone's side of the watch link: answers the watch's /request-* messages, the lists with
 * /response-* messages in the watch's names (WearableContract on the watch: a number's subfix is
 * its suffix, its description the text; the weather's description is its weatherInfo). A list the
 * server does not give is answered with an empty list, which the watch shows as an error.
 */
public class WearListenerService extends WearableListenerService {

    /**
     * Used both to decode the request payload and to encode every reply.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private TorsazoApiClient client;

    @Override
    public void onCreate() {
        super.onCreate();
        client = new TorsazoApiClient.Builder(this).addApi(Wearable.API).build();
        client.connect();
    }

    @Override
    public void onDestroy() {
        client.disconnect();
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // The sender's node id is kept so each reply goes back to the node that asked, even when
        // several are connected.
        final String watch = messageEvent.getSourceNodeId();
        String data = new String(messageEvent.getData(), UTF_8);
        WearLog.debug("watch asks " + messageEvent.getPath());
        // Paths not listed fall through the switch and get no reply.
        switch (messageEvent.getPath()) {
            case "/request-shudus":
                // The first page, as the phone's main screen asks for it.
                async(api().getNumberList("ASC", "date", 1, null, null, null).map(BaseResponse::unwrap))
                        .subscribe(items -> reply(watch, "/response-shudus", toWatch(items)),
                                e -> reply(watch, "/response-shudus", new JsonArray()));
                break;
            case "/request-shudu":
                // DESC by date puts the newest item first. On an empty page items.get(0) throws;
                // RxJava passes that to the error handler, which only logs, so the watch gets no
                // /response-shudu.
                async(api().getNumberList("DESC", "date", 1, null, null, null).map(BaseResponse::unwrap))
                        .subscribe(items -> reply(watch, "/response-shudu", toWatch(items.get(0))),
                                e -> WearLog.debug("no latest number: " + e.getMessage()));
                break;
            case "/request-weather":
                // Only onSuccess replies. When locating fails, the watch receives nothing for this
                // request.
                LocationHelper.locate(new LocationHelper.WeatherCallback() {
                    @Override
                    public void onSuccess(Weather weather) {
                        JsonObject json = new JsonObject();
                        json.addProperty("weatherInfo", weather.getDescription());
                        json.addProperty("temperature", weather.getTemperature());
                        reply(watch, "/response-weather", json);
                    }

                    @Override
                    public void onFailure() {
                        WearLog.debug("no weather");
                    }
                });
                break;
            // idOf runs before any request is made. A payload that is not JSON, or has no numeric
            // id, throws out of onMessageReceived.
            case "/request-favorite":
                // The watch knows only a few fields: the whole item is fetched before it is kept,
                // unless it is kept already.
                async(api().getContent(idOf(data)).map(BaseResponse::unwrap))
                        .filter(item -> !ShuduApplication.getAppComponent().getContentService().contains(item))
                        .subscribe(item -> ShuduApplication.getAppComponent().getContentService().add(item),
                                e -> WearLog.debug("favorite failed: " + e.getMessage()));
                break;
            case "/request-start-detail-activity":
                Intent intent = new Intent(this, NumberDetailActivity.class);
                intent.putExtra("id", idOf(data));
                // A service has no task of its own, so Android needs FLAG_ACTIVITY_NEW_TASK to
                // start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    private static ApiService2 api() {
        return ShuduApplication.getAppComponent().getApiService2();
    }

    /**
     * The network call runs on the io scheduler and results arrive on the main thread. That is
     * where reply and the content service's contains and add are then called.
     */
    private static <T> Observable<T> async(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The phone's item id the watch sends back in a Shudu.
     */
    private static int idOf(String shuduJson) {
        // For example, {"id":103,"number":"7"} gives 103. Without an id, get returns null and the
        // call on it throws.
        return JsonParser.parseString(shuduJson).getAsJsonObject().get("id").getAsInt();
    }

    /**
     * Maps the phone's names to the watch's names so Gson on the watch can fill
     * WearableContract.Shudu. getSubfix becomes suffix and getDescription becomes content.
     */
    private static JsonObject toWatch(ShuduNumberItem item) {
        JsonObject shudu = new JsonObject();
        shudu.addProperty("id", item.getID());
        shudu.addProperty("number", item.getNumber());
        shudu.addProperty("suffix", item.getSubfix());
        shudu.addProperty("content", item.getDescription());
        return shudu;
    }

    /**
     * An empty list gives [], the same body the error path of /request-shudus sends.
     */
    private static JsonArray toWatch(List<ShuduNumberItem> items) {
        JsonArray shudus = new JsonArray();
        for (ShuduNumberItem item : items) {
            shudus.add(toWatch(item));
        }
        return shudus;
    }

    /**
     * MessageApi.sendMessage to the watch node.
     */
    private void reply(String watch, final String path, JsonElement json) {
        // The callback waits at most 500 ms for the send result. The status message is only
        // logged, and nothing is sent again.
        Wearable.MessageApi.sendMessage(client, watch, path, json.toString().getBytes(UTF_8)).setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
            @Override
            public void onResult(MessageApi.SendMessageResult result) {
                WearLog.debug(result.getStatus().getStatusMessage());
            }
        }, 500, TimeUnit.MILLISECONDS);
    }
}
