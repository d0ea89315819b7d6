/*
 * Loads bitmaps by URL. load first checks a shared memory cache; on a miss it downloads and
 * decodes on a three-thread pool, caches the result and posts it to the callback on the main
 * thread. preload is load without a callback, so it only fills the cache.
 */
package com.elvenor.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images over HTTP off the main thread, decodes them, keeps them in a memory cache and
 * hands them to callbacks on the main thread. A failed load calls nothing back.
 */
public class ImageLoader {
    private static final ImageLoader sInstance = new ImageLoader();

    /**
     * Capacity is in bytes, an eighth of the heap limit: a 256 MB maxMemory gives 32 MB. sizeOf
     * charges each bitmap its byte count, and the least recently used bitmaps are evicted beyond
     * that.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader get() {
        return sInstance;
    }

    /**
     * Loads the image into the cache only.
     */
    public void preload(String url) {
        load(url, null);
    }

    void load(final String url, final BitmapCallback<Bitmap> callback) {
        // A null url skips the cache lookup; the fetch then fails on new URL(null) and nothing is
        // called back.
        Bitmap cached = url == null ? null : mCache.get(url);
        if (cached != null) {
            deliver(callback, cached);
            return;
        }
        // Two loads of the same uncached url both fetch, and the later put replaces the earlier
        // bitmap.
        mExecutor.execute(() -> {
            Bitmap bitmap = fetch(url);
            if (bitmap != null) {
                mCache.put(url, bitmap);
                deliver(callback, bitmap);
            }
        });
    }

    private void deliver(BitmapCallback<Bitmap> callback, Bitmap bitmap) {
        if (callback != null) {
            mMainHandler.post(() -> callback.onResourceReady(bitmap));
        }
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 returns null; decodeStream also gives null for data it
            // cannot decode.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
