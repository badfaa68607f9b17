/*
 * Declares a single operation that turns an object into its string form.
 */
package com.prirator.cief.cop.util;

public interface CopMarshaller {
    public String marshaller(Object object);
}
