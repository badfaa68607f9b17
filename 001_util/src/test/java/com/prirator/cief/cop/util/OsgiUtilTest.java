/*
 * Pins the string formats OsgiUtil builds: an LDAP-style objectClass filter, optionally extended
 * by one extra clause, and a method key of name and version joined by #.
 */
package com.prirator.cief.cop.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OsgiUtilTest {

    @Test
    public void buildsServiceNamesAndMethodKeys() {
        assertEquals("(&(objectClass=a.B))", OsgiUtil.getServiceName("a.B", null));
        assertEquals("(&(objectClass=a.B)(name=x))", OsgiUtil.getServiceName("a.B", "name=x"));
        assertEquals("get#1.0", OsgiUtil.getMethodKey("get", "1.0"));
    }
}
