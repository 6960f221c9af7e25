// Stand-in for ASimpleCache's ACache: a disk cache of Serializable values with optional expiry.
package org.afinal.simplecache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each value in its own file under the cache dir's "ACache" folder, written with Java
 * serialization after the time it expires at. As in ACache, an entry that cannot be written or
 * read counts as missing.
 */
public class ACache {

    /** One cache per folder, so all callers share its lock. */
    private static final Map<String, ACache> CACHES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        synchronized (CACHES) {
            ACache cache = CACHES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                CACHES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /** Kept for saveSeconds seconds. */
    public void put(String key, Serializable value, int saveSeconds) {
        write(key, value, System.currentTimeMillis() + saveSeconds * 1000L);
    }

    /** Kept until removed. */
    public void put(String key, Serializable value) {
        write(key, value, Long.MAX_VALUE);
    }

    /** The value, or null when missing, expired or unreadable (then deleted). */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (System.currentTimeMillis() < in.readLong()) {
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        file.delete();
        return null;
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private synchronized void write(String key, Serializable value, long expiresAt) {
        dir.mkdirs();
        File file = file(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeLong(expiresAt);
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /** The file of a key: the key itself, URL-encoded, so that no two keys share one. */
    private File file(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
