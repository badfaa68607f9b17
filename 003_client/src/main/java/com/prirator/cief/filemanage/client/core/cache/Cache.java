/*
 * Minimal key-value store contract with untyped keys and values.
 */
package com.prirator.cief.filemanage.client.core.cache;

public interface Cache {

	public void put(Object key, Object value);

	public Object get(Object key);
}
