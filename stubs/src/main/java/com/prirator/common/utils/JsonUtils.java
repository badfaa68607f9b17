package com.prirator.common.utils;

import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.JavaType;

/**
 * Stand-in for the maker's JSON utilities, handing on to Jackson 1.x.
 */
public class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static JavaType createArrayListJavaType(Class<?> elementClass) {
        return TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, elementClass);
    }

    public static <T> T readValue(String content, JavaType type) {
        try {
            return MAPPER.readValue(content, type);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
