/*
 * Makes Jackson ignore unknown JSON properties for classes with no explicit setting, while keeping
 * any annotated value.
 */
package com.prirator.cief.cop.ws;

import org.codehaus.jackson.map.introspect.AnnotatedClass;
import org.codehaus.jackson.map.introspect.JacksonAnnotationIntrospector;

public class CopAnnotationIntrospector extends JacksonAnnotationIntrospector {

	@Override
	public Boolean findIgnoreUnknownProperties(AnnotatedClass ac) {
		Boolean is = super.findIgnoreUnknownProperties(ac);
		return is == null ? true : is.booleanValue() ;
	}

}
