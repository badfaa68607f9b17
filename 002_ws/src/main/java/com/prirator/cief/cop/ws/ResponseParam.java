/*
 * Holds the two JSON shape labels, array and object.
 */
package com.prirator.cief.cop.ws;

public  class ResponseParam {
	
	public static final String JSON_OBJ_TYPE_ARRAY = "array";
	public static final String JSON_OBJ_TYPE_OBJECT = "object";
}
