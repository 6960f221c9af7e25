package com.renmerel.android.util;

import android.net.Uri;

import com.d.a.j;
import com.d.a.r;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adapts an OkHttpClient to the image loader's downloader interface.
 */
public class OkHttpDownloader implements j {

    OkHttpClient client = null;

    public OkHttpDownloader(OkHttpClient client) {

        this.client = client;
    }

    @Override
    public j.a_2 a(Uri uri, int i)
            throws IOException {

        CacheControl.Builder builder = new CacheControl.Builder();

        // A value of 0 leaves the cache control empty, so default HTTP caching applies.
        if (i != 0) {


            if (r.c(i))
                builder.c();
            else {

                if (!r.a(i))
                    builder.a();

                if (!r.b(i))
                    builder.b();
            }
        }

        Request request = new Request.Builder().cacheControl(builder.d()).a(uri.toString()).a();

        Response response = client.newCall(request).b();

        // The body stream is handed back open; the reader must close it. The false flag marks the
        // result as not served from cache.
        return new j.a_2(response.h().byteStream(), false, response.h().contentLength());
    }
}
