/*
 * Declares parsing a string into one object, or a list, of a given class.
 */
package com.prirator.cief.cop.util;

public interface CopUnmarshaller {
    public abstract <T> T unmarshaller(String data, Class<?> clazz);
    public abstract <T> T unmarshallerList(String data, Class<?> clazz);
}
