package com.prirator.focus3d.cache.memcache.client;

import java.io.IOException;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

/**
 * Stand-in for the maker's memcached client: reads through spymemcached from a memcached
 * "host:port".
 */
public class SpyMemcachedClient implements IMemcachedClient {

    private final MemcachedClient client;

    public SpyMemcachedClient(String address) throws IOException {
        client = new MemcachedClient(AddrUtil.getAddresses(address));
    }

    @Override
    public <T> T get(String key, Class<T> type) {
        return type.cast(client.get(key));
    }

    @Override
    public Object get(String key) {
        return client.get(key);
    }
}
