// Stand-in for AMap's WeatherSearch: asks the stand-in server for a city's live weather.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renmerel.android.BuildConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * searchWeatherAsyn sends GET weather?city=C to the app's server (BuildConfig.serverUrl()) on a
 * background thread and answers the listener on the main looper: with the result and 1000, or with
 * null and 1802 when the request or its JSON fails. Only live weather is served.
 */
public class WeatherSearch {

    /** AMap's code for success. */
    private static final int CODE_SUCCESS = 1000;

    /** AMap's code for a failed request. */
    private static final int CODE_FAILURE = 1802;

    /** One client for all weather queries, sharing its connections. */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * Receives the answers to weather queries.
     */
    public interface OnWeatherSearchListener {

        void onWeatherLiveSearched(LocalWeatherLiveResult result, int code);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int code);
    }

    private WeatherSearchQuery query;

    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery asked = query;
        final OnWeatherSearchListener answerTo = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalWeatherLiveResult result = null;
                int code;
                try {
                    // The query's type is never read, so a forecast query also gets a live answer
                    // through onWeatherLiveSearched, unlike AMap, which answers forecasts through
                    // onWeatherForecastSearched.
                    result = new LocalWeatherLiveResult(fetchLive(asked.getCity()));
                    code = CODE_SUCCESS;
                } catch (Exception e) {
                    code = CODE_FAILURE;
                }
                final LocalWeatherLiveResult answer = result;
                final int answerCode = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        answerTo.onWeatherLiveSearched(answer, answerCode);
                    }
                });
            }
        }).start();
    }

    private static LocalWeatherLive fetchLive(String city) throws Exception {
        Request request = new Request.Builder()
                .url(BuildConfig.serverUrl() + "weather?city=" + URLEncoder.encode(city, "UTF-8")).build();
        try (Response response = HTTP.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            JSONObject json = new JSONObject(response.body().string());
            return new LocalWeatherLive(json.getString("temperature"), json.getString("weather"),
                    json.getString("reportTime"));
        }
    }
}
