package com.elvenor.advlib.__remote__.business;

import android.os.SystemClock;
import android.util.Pair;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last ad response of each slot with the time it was stored.
 */
public class AdMaterialCacheManager {

    private static final AdMaterialCacheManager INSTANCE = new AdMaterialCacheManager();

    private final ConcurrentHashMap<String, Pair<Long, String>> mCache = new ConcurrentHashMap<>();

    public static AdMaterialCacheManager getInstance() {
        return INSTANCE;
    }

    public void putAdMaterialToCache(String adslotId, String adRespStr) {
        mCache.put(adslotId, new Pair<>(SystemClock.elapsedRealtime(), adRespStr));
    }

    /**
     * The stored response, or "" when there is none or it is older than maxAgeMillis.
     */
    public String getAdMaterialFromCache(String slotId, long maxAgeMillis) {
        Pair<Long, String> entry = mCache.get(slotId);
        if (entry == null || SystemClock.elapsedRealtime() - entry.first > maxAgeMillis) {
            return "";
        }
        return entry.second;
    }
}
