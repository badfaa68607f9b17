/*
 * Concrete factory whose caches are LruCache instances, built on each miss in the base getCache.
 */
package com.prirator.cief.filemanage.client.core.cache.factory.lru;

import com.prirator.cief.filemanage.client.core.cache.Cache;
import com.prirator.cief.filemanage.client.core.cache.factory.AbstractCacheFactory;

public class LruCacheFactory extends AbstractCacheFactory {

	@Override
	protected Cache createCache() {
		return new LruCache();
	}
}
