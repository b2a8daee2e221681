package com.telnonix.ants;

import java.util.Set;

/**
 * 
 * 描述：自定义缓存实现接口
 * 
 * <K> 与 <V> 作为键值类型
 * 
 */
public interface SCache<K, V> {

	/**
	 * Returns whether the value was stored.
	 */
	boolean put(K key, V data);
	
	V remove(K key);
	
	V get(K key);
	
	Set<K> keys();
	
	void clear();
	
	long cacheSize();
	
}
