/*
 * Keeps one cache per CacheType name in a concurrent map and builds it on first request through
 * the subclass's createCache, so later calls for the same type return the same instance.
 */
package com.prirator.cief.filemanage.client.core.cache.factory;

import com.prirator.cief.filemanage.client.core.cache.Cache;
import com.prirator.cief.filemanage.client.core.cache.CacheFactory;
import com.prirator.cief.filemanage.client.core.cache.CacheType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractCacheFactory implements CacheFactory {

	private final Map<String, Cache> caches = new ConcurrentHashMap<String, Cache>();

	@Override
	public Cache getCache(CacheType cacheType) {
		String name = cacheType.name();
		Cache cache = caches.get(name);
		// Two threads may both create a cache, but putIfAbsent keeps only the first one.
		if (cache == null) {
			caches.putIfAbsent(name, createCache());
			cache = caches.get(name);
		}

		return cache;
	}

	/**
	 * Called on every miss in getCache; its result may be thrown away when another thread
	 * registered a cache first.
	 */
	protected abstract Cache createCache();
}
