package com.prirator.focus3d.cache.memcache.client;

/**
 * Stand-in for the maker's memcached client interface: the reads that the file client makes.
 */
public interface IMemcachedClient {

    <T> T get(String key, Class<T> type);

    Object get(String key);
}
