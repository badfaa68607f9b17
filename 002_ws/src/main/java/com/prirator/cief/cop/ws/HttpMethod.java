/*
 * HTTP verbs a CopRequest can name, plus POST_BIG_DATA.
 */
package com.prirator.cief.cop.ws;

public enum HttpMethod {
	GET, POST, PUT, DELETE, POST_BIG_DATA
}
