// Stand-in for Algolia's Index (obfuscated com.a.a.a.d_2): searches through the stand-in server.
package com.a.a.a;

import com.renmerel.android.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One index. A search blocks on GET search?index=&query=&page=&filters= at the app's server
 * (BuildConfig.serverUrl()) and returns the JSON answer.
 */
public class d_2 {

    /** One client for all searches, sharing its connections. */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final b_2 client;

    private final String name;

    d_2(b_2 client, String name) {
        this.client = client;
        this.name = name;
    }

    /** search(query): the server's answer; a_2 when it cannot be reached or does not answer 200. */
    public JSONObject a(e_2 query) throws a_2 {
        try {
            Request request = new Request.Builder()
                    .url(BuildConfig.serverUrl()
                            + "search?index=" + URLEncoder.encode(name, "UTF-8")
                            + "&query=" + URLEncoder.encode(query.query, "UTF-8")
                            + "&page=" + query.page
                            + "&filters=" + URLEncoder.encode(query.filters, "UTF-8"))
                    .header("X-Algolia-Application-Id", client.applicationId)
                    .header("X-Algolia-API-Key", client.apiKey)
                    .build();
            try (Response response = HTTP.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new a_2("Search failed: HTTP " + response.code());
                }
                return new JSONObject(response.body().string());
            }
        } catch (IOException e) {
            throw new a_2("Search server unreachable: " + e);
        } catch (JSONException e) {
            throw new a_2("Search answer is not JSON: " + e.getMessage());
        }
    }
}
