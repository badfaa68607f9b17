/*
 * Cache kinds a CacheFactory can be asked for; only LRU exists.
 */
package com.prirator.cief.filemanage.client.core.cache;

public enum CacheType {

	LRU;
}
