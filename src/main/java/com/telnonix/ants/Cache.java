/*
 * Key-value store of response entries with their freshness data.
 */
package com.telnonix.ants;

import java.util.Collections;
import java.util.Map;

/**
 * 
 * 描述：缓存接口类
 * 
 */
public interface Cache {

	public static class Entry {

		public byte[] data;
		
		public String etag;
		
		public long serverDate;
		
		public long lastModified;
		
		public long ttl;
		
		public long softTtl;
		
		public Map<String, String> responseHeaders = Collections.emptyMap();

		/**
		 * ttl and softTtl are absolute times in epoch milliseconds, not durations: an entry whose
		 * ttl is one millisecond before now reports expired.
		 */
		public boolean isExpired() {
			return this.ttl < System.currentTimeMillis();
		}

		public boolean refreshNeeded() {
			return this.softTtl < System.currentTimeMillis();
		}

	}
	
	Entry get(String key);

	void put(String key, Entry entry);
	
	void invalidate(String key, boolean fullExpire);
	
	void clear();
	
	void remove(String key);
	
	void initialize();
}
