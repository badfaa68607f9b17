/*
 * Request envelope: routing fields such as method, appKey, sign and format sit beside one payload
 * string, coll_json, and its Java type name. The add methods and setServiceReferenceParam write
 * the payload, storing String and Long as plain text and other objects as fastjson JSON.
 * deSerializable, getFirstObject and getResult read it back through CollectionBeans and return the
 * first decoded value. Format defaults to json.
 */
package com.prirator.cief.cop.ws.request;

import com.alibaba.fastjson.JSON;
import com.prirator.cief.cop.ws.CollectionBeans;
import com.prirator.cief.cop.ws.HttpMethod;
import com.prirator.cief.cop.ws.MessageFormat;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "copRequest")
public class CopRequest implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 签名
	 */
	private String sign;
	/**
	 * 应用的appKey
	 */
	private String appKey;
	
	/**
	 * 方法
	 */
	private String method;
	
	/**
	 * httpMethod
	 */
	private HttpMethod httpMethod;
	/**
	 * 会话ID
	 */
	private String sessionId;
	
	/**
	 * 版本号
	 */
	private String v;
	
	
	/**
	 * 格式 
	 */
	private MessageFormat format = MessageFormat.json;
	/**
	 * 本地化语言内容
	 */
	private String local;
	/**
	 * 当前的页数
	 */
	private String currentPage;
		
	private String token;
	private String sub_system_id;
	private String un;
	private String usn;
	/**
	 * Holds a single payload: each add method replaces the previous value rather than appending.
	 */
	private String coll_json;
	/**
	 * Java class name of the payload, written by the same methods that write coll_json.
	 */
	private String coll_json_obj_type;
	private String timestamp;
	private String ip;
	
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSub_system_id() {
		return sub_system_id;
	}

	public void setSub_system_id(String sub_system_id) {
		this.sub_system_id = sub_system_id;
	}

	public String getUn() {
		return un;
	}

	public void setUn(String un) {
		this.un = un;
	}

	public String getUsn() {
		return usn;
	}

	public void setUsn(String usn) {
		this.usn = usn;
	}

	public String getColl_json() {
		
		return coll_json;
	}

	public void setColl_json(String coll_json) {
		this.coll_json = coll_json;
	}

	public String getColl_json_obj_type() {
		return coll_json_obj_type;
	}

	public void setColl_json_obj_type(String coll_json_obj_type) {
		this.coll_json_obj_type = coll_json_obj_type;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}



	public MessageFormat getFormat() {
		return format;
	}

	public void setFormat(MessageFormat format) {
		this.format = format;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}
	
	

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	//---------------------- begin serialized ----------------------------
	/**
	 * 反序列化。
	 * 
	 * @param obj
	 * @return
	 */
	public <T> T deSerializable(Class<T> obj){
		// A new CollectionBeans is built on each call, so nothing decoded is cached; its setter
		// trims the text first.
		CollectionBeans<T> beans = new CollectionBeans<T>();
		beans.setColl_json(getColl_json());
		// For "[{...},{...}]" only the first element comes back; a null or blank payload gives ""
		// for String and null for other types.
		return beans.getFirstBean(obj);
	}

	/**
	 * 获取单个JSON对象
	 * 
	 * @param beanClass
	 * @return
	 */
	public <T> T getFirstObject(Class<T> beanClass) {
		return deSerializable(beanClass);
	}

	
	/**
	 * Decodes a raw payload without building a request by hand; "42" with Long.class is neither
	 * array nor object, so it goes through TCUtil.lv.
	 */
	public static <T> T getResult(String coll_json, Class<T> beanClass) {
		CopRequest copRequest = new CopRequest();
		copRequest.setColl_json(coll_json);
		return copRequest.getFirstObject(beanClass);
	}
	
	/**
	 * 设置服务参数，String 和 Long 直接取字符串，其他对象序列化为JSON。
	 * 
	 * @param obj
	 * @return
	 */
	public CopRequest setServiceReferenceParam(Object obj) {
		// obj must be non-null, because obj.getClass() runs below.
		if (obj instanceof String || obj instanceof Long) {
			// A Long 7 is stored as "7", which CollectionBeans reads back through its plain-text
			// branch.
			setColl_json(obj.toString());
		} else {
			setColl_json(JSON.toJSONString(obj));
		}
		setColl_json_obj_type(obj.getClass().getName());
		return this;
	}
	
	/**
	 * 添加的一个对象。
	 * 
	 * @param pojos
	 * @return
	 */
	public CopRequest addObject(Object pojos) {
		// A null argument leaves the current payload and type unchanged and still returns this for
		// chaining.
		if (pojos != null) {
			// A String passed here is JSON-quoted, unlike addString, which stores the raw text.
			coll_json = JSON.toJSONString(pojos);
			coll_json_obj_type = pojos.getClass().getName();
		}
		return this;
	}
	
	/**
	 * 添加一个long的参数。
	 * 
	 * @param lv
	 * @return
	 */
	public CopRequest addLong(Long lv) {
		if (lv != null) {
			// Stored as decimal text, so 15L becomes "15".
			coll_json = lv.toString();
			coll_json_obj_type = Long.class.getName();
		}
		return this;
	}
	
	/**
	 * 添加String。
	 * 
	 * @param sv
	 * @return
	 */
	public CopRequest addString(String sv) {
		if (sv != null) {
			// Stored raw; text starting with { and ending with } will later be decoded as a JSON
			// object.
			coll_json = sv;
			coll_json_obj_type = String.class.getName();
		}
		return this;
	}
	//---------------------- end serialized ----------------------------
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
}
