/*
 * Memory cache of bitmaps bounded by their total byte count, evicting the least recently used
 * first. Every method is synchronized on the instance, and size holds the sum of getByteCount over
 * stored bitmaps, kept in step by put, remove and clear.
 */
package com.telnonix.ants.cache;

import android.graphics.Bitmap;

import com.telnonix.ants.SCache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 描述：图片内存缓存，按字节数最近最少使用淘汰；大小为 0 时不缓存
 * 
 */
public class ImageCacheImpl implements SCache<String, Bitmap> {

	private final int maxSize;
	private long size = 0;
	/**
	 * Access order (third argument true) makes get move an entry to the end, so iteration starts
	 * at the least recently used.
	 */
	private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);

	public ImageCacheImpl(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public synchronized boolean put(String key, Bitmap data) {
		long bytes = data == null ? 0 : data.getByteCount();
		// A bitmap larger than the whole cache is refused, so with maxSize 0 any bitmap with bytes
		// is.
		if (data == null || bytes > maxSize) {
			return false;
		}
		// Subtracts the old bitmap's bytes before the new ones are added.
		remove(key);
		map.put(key, data);
		size += bytes;
		Iterator<Map.Entry<String, Bitmap>> it = map.entrySet().iterator();
		// With max 100 and entries of 40 and 50, putting 30 gives 120 and drops the 40, leaving
		// 80; the new entry is at most maxSize, so it is never evicted.
		while (size > maxSize && it.hasNext()) {
			size -= it.next().getValue().getByteCount();
			it.remove();
		}
		return true;
	}

	@Override
	public synchronized Bitmap remove(String key) {
		Bitmap old = map.remove(key);
		if (old != null) {
			size -= old.getByteCount();
		}
		return old;
	}

	@Override
	public synchronized Bitmap get(String key) {
		return map.get(key);
	}

	@Override
	public synchronized Set<String> keys() {
		return new HashSet<String>(map.keySet());
	}

	@Override
	public synchronized void clear() {
		map.clear();
		size = 0;
	}

	@Override
	public synchronized long cacheSize() {
		return size;
	}
}
