/*
 * Holds bitmaps in memory under string keys in two tiers: a platform LruCache bounded by total
 * bitmap bytes, and an access-ordered map with its own byte count and limit. get checks the
 * LruCache first and falls back to the map. put stores a key in the LruCache the first time it is
 * missing there; only a key already present in the LruCache goes to the map. The map then drops
 * its least recently accessed entries until its byte count is back under the limit.
 */
package com.app.scc.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.app.scc.utility.Utility;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

    private static final String TAG = "MemoryCache.java";

    /**
     * With access order on, each get moves an entry to the end, so iteration starts with the least
     * recently used one.
     */
    private final Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10,
            1.5f, true));//Last argument true for LRU ordering
    private LruCache<String, Bitmap> lruCache = null;
    /**
     * Sum of getSizeInBytes over map entries only; the LruCache tracks its own size.
     */
    private long size = 0;//current allocated size
    private long limit = 1000000;//max memory in bytes

    /**
     * Row bytes times height, e.g. a 100x50 ARGB_8888 bitmap has 400-byte rows and takes 20000
     * bytes; used as sizeOf, so the LruCache capacity is counted in bytes.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public MemoryCache() {
        //use 1/8 of the maximum heap size
        setLimit(Runtime.getRuntime().maxMemory() / 8);
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        lruCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return getBitmapSize(bitmap);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                Utility.log(TAG, "Entry removed from LRU_CACHE !!!");
            }
        };
    }

    public Map<String, Bitmap> getCache() {
        return cache;
    }

    public void setLimit(long new_limit) {
        limit = new_limit;
        Utility.log(TAG, "MemoryCache will use up to "
                + (limit / 1024. / 1024.) + "MB");
    }

    public synchronized Bitmap get(String id) {
        if (lruCache != null) {
            Bitmap cacheBitmap = lruCache.get(id);
            if (cacheBitmap != null) {
                return cacheBitmap;
            }
        }
        try {
            if (!cache.containsKey(id)) {
                return null;
            }
            return cache.get(id);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public synchronized void put(String id, Bitmap bitmap) {
        if (id == null || bitmap == null) {
            return;
        }
        if (lruCache != null) {
            // A key already in the LruCache goes to the map instead of replacing the LruCache
            // entry; this get also marks it recently used.
            if (lruCache.get(id) == null) {
                lruCache.put(id, bitmap);
                return;
            }
        }
        try {
            if (cache.containsKey(id)) {
                // The old bitmap's bytes are subtracted before replacing, so size stays the sum of
                // the stored bitmaps.
                size -= getSizeInBytes(cache.get(id));
            }
            cache.put(id, bitmap);
            size += getSizeInBytes(bitmap);
            checkSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private synchronized void checkSize() {
        if (size > limit) {
            //least recently accessed item will be the first one iterated
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Bitmap> entry = iter.next();
                size -= getSizeInBytes(entry.getValue());
                iter.remove();
                // Stops once under the limit, e.g. limit 100 and size 130 with two oldest entries
                // of 20 bytes each: both are removed, leaving 90.
                if (size <= limit) {
                    break;
                }
            }
        }
    }

    public void clear() {
        try {
            if (lruCache != null) {
                lruCache.evictAll();
            }
            cache.clear();
            // Reset because the map is now empty.
            size = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    long getSizeInBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
