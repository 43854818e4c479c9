/*
 * Keeps one process-wide LRU cache of bitmaps keyed by path; all callers share the same instance
 * from getInstance.
 */
package com.talrivan.newaction.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class ImageCacher {

	private LruCache<String, Bitmap> cache = null;
	
	private static ImageCacher imageCache = null;

	private ImageCacher() {
		// The limit is an eighth of the maximum heap in bytes, because sizeOf measures each entry
		// in bytes.
		cache = new LruCache<String, Bitmap>(((int) (Runtime.getRuntime().maxMemory() / 8))) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageCacher getInstance() {
		if (imageCache == null) {
			imageCache = new ImageCacher();
		}
		return imageCache;
	}

	/**
	 * A null path or bitmap is not stored and gives null; otherwise returns the bitmap it
	 * replaced, if any.
	 */
	public Bitmap put(String path, Bitmap bmp) {
		if (path != null && bmp != null) {
			return cache.put(path, bmp);
		}
		return null;
	}

	public Bitmap get(String path) {
		if (path == null) {
			return null;
		}
		return cache.get(path);
	}

	public void clear() {
		cache.evictAll();
	}
}
