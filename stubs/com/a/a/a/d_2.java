// Stand-in for Algolia's Index (obfuscated com.a.a.a.d_2): searches through the stand-in server.
package com.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One index. A search blocks on GET search?index=&query=&page=&filters= at
 * System.getProperty("shudu.server") and returns the JSON answer.
 */
public class d_2 {

    private final b_2 client;

    private final String name;

    d_2(b_2 client, String name) {
        this.client = client;
        this.name = name;
    }

    /** search(query): the server's answer; a_2 when it cannot be reached or does not answer 200. */
    public JSONObject a(e_2 query) throws a_2 {
        HttpURLConnection connection = null;
        try {
            String url = System.getProperty("shudu.server", "http://127.0.0.1:8088/")
                    + "search?index=" + URLEncoder.encode(name, "UTF-8")
                    + "&query=" + URLEncoder.encode(query.query, "UTF-8")
                    + "&page=" + query.page
                    + "&filters=" + URLEncoder.encode(query.filters, "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("X-Algolia-Application-Id", client.applicationId);
            connection.setRequestProperty("X-Algolia-API-Key", client.apiKey);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new a_2("Search failed: HTTP " + code);
            }
            return new JSONObject(read(connection.getInputStream()));
        } catch (IOException e) {
            throw new a_2("Search server unreachable: " + e);
        } catch (JSONException e) {
            throw new a_2("Search answer is not JSON: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
