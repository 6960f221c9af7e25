/*
 * Receives messages from the wearable data layer and routes them by path to handlers. Each handler
 * decodes the payload as UTF-8 JSON, parses it with Gson into a contract object, and posts a
 * matching event on the default EventBus. The list handler also stores the parsed list in the
 * shared cache after posting. The Gson instance is created in onCreate, so the handlers rely on
 * that having run first.
 */
package com.renmerel.shuduwear;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.shuduwear.event.ShudusLoadedEvent;
import com.renmerel.shuduwear.event.ShuduUpdatedEvent;
import com.renmerel.shuduwear.event.WeatherUpdatedEvent;
import com.torsazo.android.wearable.MessageEvent;
import com.torsazo.android.wearable.WearableListenerService;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;

public class ShuduWearableListenerService extends WearableListenerService {
    /**
     * Assigned in onCreate and null until then; one instance serves every handler.
     */
    private Gson gson;

    private List<WearableContract.Shudu> parseShuduList(String shuduListJsonStr) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds Shudu objects rather than maps.
        Type listType = new TypeToken<Collection<WearableContract.Shudu>>() {
        }.getType();
        return gson.fromJson(shuduListJsonStr, listType);
    }

    private void handleShuduListResponse(byte[] bytes) {
        String shuduListJsonStr = decodeUtf8(bytes);
        List<WearableContract.Shudu> shuduList = parseShuduList(shuduListJsonStr);
        // Subscribers receive the list before it is written to the cache.
        EventBus.getDefault().post(new ShudusLoadedEvent(shuduList));
        AppLog.log("processShuduListResponse");

        // Store them in ShuduCache
        ShuduCache.getInstance().store(shuduList);
    }

    private void handleShuduResponse(byte[] bytes) {
        String shuduJsonStr = decodeUtf8(bytes);
        WearableContract.Shudu shudu = gson.fromJson(shuduJsonStr, WearableContract.Shudu.class);
        EventBus.getDefault().post(new ShuduUpdatedEvent(shudu));
        AppLog.log("processShuduResponse");
    }

    private void handleWeatherResponse(byte[] bytes) {
        String weatherJsonStr = decodeUtf8(bytes);
        WearableContract.Weather weather = gson.fromJson(weatherJsonStr, WearableContract.Weather.class);
        EventBus.getDefault().post(new WeatherUpdatedEvent(weather));
        AppLog.log("processWeatherResponse");
    }

    private String decodeUtf8(byte[] bytes) {
        // An explicit charset makes decoding independent of the device's default encoding.
        return new String(bytes, Charset.forName("UTF-8"));
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        AppLog.log("msg received:" + path);
        // Any other path matches no case and is only logged.
        switch (path) {
            case "/response-shudus":
                handleShuduListResponse(messageEvent.getData());
                break;
            case "/response-shudu":
                handleShuduResponse(messageEvent.getData());
                break;
            case "/response-weather":
                handleWeatherResponse(messageEvent.getData());
                break;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
