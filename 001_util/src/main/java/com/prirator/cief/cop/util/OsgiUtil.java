/*
 * Builds OSGi service lookup strings: an LDAP filter on the interface's objectClass, optionally
 * ANDed with an extra filter, and a name#version method key.
 */
package com.prirator.cief.cop.util;

import com.prirator.common.utils.StringUtils;

public class OsgiUtil {

	public static String getServiceName(String serviceBeanInterface, String serviceFilter) {
		if (StringUtils.isEmpty(serviceFilter)) {
			serviceFilter = new StringBuilder("(&(objectClass=").append(serviceBeanInterface).append("))").toString();
		} else {
			// With interface a.B and filter x=1, this gives (&(objectClass=a.B)(x=1)).
			serviceFilter = new StringBuilder("(&(objectClass=").append(serviceBeanInterface).append(")")
					.append("(").append(serviceFilter).append("))").toString();
		}
		return serviceFilter;
	}

	public static String getMethodKey(String methodName, String version) {
		// A null name or version appears as the text null.
		return new StringBuilder(String.valueOf(methodName)).append("#").append(version).toString();
	}

}
