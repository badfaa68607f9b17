/*
 * Maps a format name to xml, json or stream.
 */
package com.prirator.cief.cop.ws;

public enum MessageFormat {  
	xml,json,stream;

	/**
	 * Case-sensitive; an unmatched name or null falls back to stream.
	 */
	public static MessageFormat getFormat(String value){
		if(json.name().equals(value)){
			return json;
		}
		if(xml.name().equals(value)){
			return xml;
		}
		return stream;
	}
	
	/**
	 * Case-insensitive, so "JSON" is valid here, yet getFormat maps it to stream.
	 */
	public static boolean isValidFormat(String value){
		if(!xml.name().equalsIgnoreCase(value) && 
				!json.name().equalsIgnoreCase(value) &&
				!stream.name().equalsIgnoreCase(value)){
			return false;
		}
		return true;
	}
}
