package com.solrano.common.cache;

import java.util.Map;

/**
 * 缓存的接口（继承此接口的缓存必须实现此接口）
 */
public interface Cache<K, V> extends Map<K, V> {
	
	/**
	 * @return 此缓存的名称 (没有任何作用)
	 */
	String getName();
	
	/**
	 * The name is only stored; no behaviour in this interface depends on it.
	 */
	void setName(String name);
	
	/**
	 * @return 缓存对象的超时时间(毫秒)
	 */
	long getMaxLifetime();
	
	/**
	 * 设置缓存对象的约束时间
	 * @param maxLifetime
	 */
	void setMaxLifetime(long maxLifetime);
	
	/**
	 * @return 本缓存的最大容量(单位：字节)
	 */
	long getMaxCacheSize();
	
	/**
	 * 设置最大的容量
	 * @param maxCacheSize
	 */
	void setMaxCacheSize(int maxCacheSize);

	/**
	 * 缓存的实际大小
	 */
	int getCacheSize();
	
	/**
	 * @return 此缓存总共的点击计数
	 */
	long getCacheHits();
	
	/**
	 * @return 此缓存总共的丢失计数
	 */
	long getCacheMisses();

}
