/*
 * Lets Picasso fetch images through a supplied OkHttpClient. It turns Picasso's network-policy
 * flags into OkHttp cache control and runs each request synchronously.
 */
package com.renmerel.android.util;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpDownloader implements Downloader {

    OkHttpClient client = null;

    public OkHttpDownloader(OkHttpClient client) {

        this.client = client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy)
            throws IOException {

        CacheControl.Builder builder = new CacheControl.Builder();

        // A policy of 0 sets no flags, so the request carries an empty cache control and OkHttp's
        // default caching applies. Offline-only takes precedence over the other flags. Otherwise,
        // skipping the disk read maps to no-cache and skipping the disk write maps to no-store.
        if (networkPolicy != 0) {


            if (NetworkPolicy.isOfflineOnly(networkPolicy))
                builder.onlyIfCached();
            else {

                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy))
                    builder.noCache();

                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy))
                    builder.noStore();
            }
        }

        Request request = new Request.Builder().cacheControl(builder.build()).url(uri.toString()).build();

        okhttp3.Response response = client.newCall(request).execute();

        // The cached flag is always passed as false. The length is whatever the body reports,
        // which OkHttp gives as -1 when it is unknown.
        return new Response(response.body().byteStream(), false, response.body().contentLength());
    }

    /**
     * Closes the client's disk cache, as Picasso asks when it shuts down.
     */
    @Override
    public void shutdown() {
        try {
            // Skipped when the client has no cache; an IOException while closing is ignored.
            if (client.cache() != null) {
                client.cache().close();
            }
        } catch (IOException ignored) {
        }
    }
}
