/*
 * Hands out the Cache that belongs to a given cache type.
 */
package com.prirator.cief.filemanage.client.core.cache;

public interface CacheFactory {

	public Cache getCache(CacheType cacheType);
}
