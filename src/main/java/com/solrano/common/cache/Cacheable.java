package com.solrano.common.cache;

import java.io.Serializable;

/**
 * 给存到缓存中的对象使用的接口
 */
public interface Cacheable extends Serializable {
	
	/**
	 * @return 放到缓存对象中时所占用的大小
	 */
	int getCachedSize() throws CannotCalculateSizeException;
	
	
}
