/*
 * A process-wide singleton over one LruCache: the picker stores thumbnails with put, looks them up
 * with get and frees them with clear, and all callers share the same instance and memory budget.
 */
package com.talrivan.newaction.widget.lximage;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * Thumbnail cache of the image picker, keyed by the MD5 of the image path plus "thum". Entries are
 * kept in memory, bounded to an eighth of the heap; clear() drops them when the picker closes.
 */
public class SDcardImageCache {

    private static SDcardImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private SDcardImageCache() {
        // The limit is in bytes because sizeOf returns bytes; with a 256 MB heap the cache holds
        // about 32 MB of bitmaps before it evicts the least recently used.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized SDcardImageCache getInstance() {
        if (instance == null) {
            instance = new SDcardImageCache();
        }
        return instance;
    }

    /**
     * A null key or bitmap is ignored.
     */
    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        return cache.get(key);
    }

    public void clear() {
        cache.evictAll();
    }
}
