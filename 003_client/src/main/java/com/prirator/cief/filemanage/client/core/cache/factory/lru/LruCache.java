package com.prirator.cief.filemanage.client.core.cache.factory.lru;

import com.prirator.cief.filemanage.client.core.cache.Cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache of fixed capacity; get counts as a use, and a put past the capacity
 * drops the least recently used entry.
 */
public class LruCache implements Cache {

	private static final int CAPACITY = 1000;

	/**
	 * The third argument true orders entries by access, which is what makes get count as a use.
	 */
	private final Map<Object, Object> map = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
			// Checked after each put: the 1001st entry pushes out the eldest, so the size never
			// goes above 1000.
			return size() > CAPACITY;
		}
	};

	@Override
	public synchronized void put(Object key, Object value) {
		map.put(key, value);
	}

	@Override
	public synchronized Object get(Object key) {
		return map.get(key);
	}
}
