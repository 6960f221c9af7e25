// Stand-in for Algolia's Index: searches through the stand-in server.
package com.algolia.search.saas;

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
public class Index {

    /** One client for all searches, sharing its connections. */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Client client;

    private final String name;

    Index(Client client, String name) {
        this.client = client;
        this.name = name;
    }

    /** The server's answer; AlgoliaException when it cannot be reached or does not answer 200. */
    public JSONObject search(Query query) throws AlgoliaException {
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
                    throw new AlgoliaException("Search failed: HTTP " + response.code());
                }
                return new JSONObject(response.body().string());
            }
        } catch (IOException e) {
            throw new AlgoliaException("Search server unreachable: " + e);
        } catch (JSONException e) {
            throw new AlgoliaException("Search answer is not JSON: " + e.getMessage());
        }
    }
}
