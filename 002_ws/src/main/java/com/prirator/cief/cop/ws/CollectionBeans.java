/*
 * Turns the trimmed coll_json text into a list: a JSON array is read one object at a time, a JSON
 * object gives one bean, and other text becomes a single Long or String. The static mapper uses
 * CopAnnotationIntrospector, so unknown JSON properties are skipped by default. getFirstBean calls
 * getBeanList and returns its first item.
 */
package com.prirator.cief.cop.ws;

import com.prirator.common.utils.StringUtils;
import com.prirator.common.utils.TCUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 将 coll_json 反序列化为对象列表。
 */
@SuppressWarnings("all")
public class CollectionBeans<T> {

	private static ObjectMapper mapper = new ObjectMapper().setAnnotationIntrospector(new CopAnnotationIntrospector());
	private String coll_json;
	/**
	 * Created on first use and kept, so repeated getBeanList calls on one instance append to the
	 * same list.
	 */
	private List<T> beans;
	
	public String getColl_json() {
		return coll_json;
	}

	public void setColl_json(String coll_json) {
		this.coll_json = StringUtils.trim(coll_json);
	}

	public List<T> getBeanList(Class<T> beanClass) {
		
		if (beans == null) {
			beans = new ArrayList<T>();
		}
		if (!StringUtils.isNotBlank(coll_json)) {
			return beans;
		}
		try {
			if (coll_json.startsWith("[") && coll_json.endsWith("]")) {
				JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(coll_json);
				// Consumes START_ARRAY; the loop stops at the first token that is not an object,
				// so "[1,2]" adds nothing.
				jp.nextToken();
				while (jp.nextToken() == JsonToken.START_OBJECT) {
					beans.add(mapper.readValue(jp, beanClass));
				}
			} else if (coll_json.startsWith("{") && coll_json.endsWith("}")) {
				beans.add(mapper.readValue(coll_json, beanClass));
			} else {
				if (beanClass.getName().equals(Long.class.getName())) {
					beans.add((T) TCUtil.lv(coll_json));
				} else {
					beans.add((T) coll_json);
				}
			}
		} catch (Exception e) {
			// 按格式解析失败时，整体再尝试一次
			try {
				// Any failure above is retried as one whole beanClass value; items already added
				// stay in the list, and a second failure is rethrown unchecked.
				beans.add(mapper.readValue(coll_json, beanClass));
			} catch (Exception e1) {
				throw new RuntimeException(e1);
			}
		}
		return beans;
	}

	public T getFirstBean(Class<T> beanClass) {
		List<T> beans = getBeanList(beanClass);
		// Blank input gives "" for String and null for any other type.
		if(beans == null || beans.size() == 0) {
			if (beanClass.getName().equals(String.class.getName())) {
				return (T)"";
			} else {
				return null;
			}
		}
		return beans.get(0);
	}
}
