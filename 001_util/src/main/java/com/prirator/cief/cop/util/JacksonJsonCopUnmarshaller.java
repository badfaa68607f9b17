/*
 * Parses JSON text into objects with Jackson. unmarshaller reads one value of the given class
 * through a shared ObjectMapper that is built on first use. unmarshallerList hands the work to
 * JsonUtils with a list type built from that class. Both return null when StringUtils.isEmpty
 * holds for the input.
 */
package com.prirator.cief.cop.util;

import com.prirator.common.utils.JsonUtils;
import com.prirator.common.utils.StringUtils;

import org.codehaus.jackson.map.AnnotationIntrospector;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.xc.JaxbAnnotationIntrospector;

public class JacksonJsonCopUnmarshaller implements CopUnmarshaller {
    /**
     * Static, so all instances share one mapper; it stays null until getObjectMapper first runs.
     */
    private static ObjectMapper objectMapper = null;

    /**
     * 将给定的字符串解析成对应类型对象。
     * 
     * @param <T>
     * @param content
     *            待解析的字符串
     * @param clazz
     *            解析的类型Class引用
     * @return 解析成object对象
     */
    public <T> T unmarshaller(String content, Class<?> clazz) {
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        T t = null;
        try {
            // The cast to T is unchecked, so a caller expecting a type other than clazz fails only
            // at its own assignment.
            t = (T) getObjectMapper().readValue(content, clazz);
        } catch (Throwable e) {
            // Jackson's checked exceptions, such as IOException, are rethrown unchecked with the
            // original cause kept.
            throw new RuntimeException(e);
        }
        return t;
    }

    private ObjectMapper getObjectMapper() {

        if (objectMapper == null) {
            ObjectMapper temp = new ObjectMapper();

            AnnotationIntrospector introspector = new JaxbAnnotationIntrospector();

            SerializationConfig serializationConfig = temp.getSerializationConfig();

            serializationConfig.set(SerializationConfig.Feature.WRAP_ROOT_VALUE, false);

            // withAnnotationIntrospector returns a new config instead of changing this one, so the
            // result is reassigned and then set on the mapper.
            serializationConfig = serializationConfig.withAnnotationIntrospector(introspector);

            temp.setSerializationConfig(serializationConfig);

            objectMapper = temp;
        }
        return objectMapper;
    }

    /**
     * 将给定的字符串解析成对应类型对象List。
     * 
     * @param <T>
     * @param content
     *            待解析的字符串
     * @param clazz
     *            解析的类型Class引用
     * @return 解析成List object对象
     */
    public <T> T unmarshallerList(String content, Class<?> clazz) {
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        // The element type comes from clazz through JsonUtils.createArrayListJavaType, and the
        // returned value is cast to T unchecked.
        return (T) JsonUtils.readValue(content, JsonUtils.createArrayListJavaType(clazz));
    }

}
