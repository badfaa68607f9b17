/*
 * Fixed parameter keys for a request. Apart from wrap and error_response, each key equals the name
 * of a CopRequest field, including the short keys un and usn and coll_json. WRAP_NO and WRAP_YES
 * are values for the wrap key, not keys themselves. Every member is a constant, and the class
 * holds no state.
 */
package com.prirator.cief.cop.ws.request;

public class RequestParam {
	/**
	 * 用户的令牌 
	 */
	public static final String TOKEN = "token";
	
	/**
	 * 子系统ID
	 */
	public static final String SUB_SYSTEM_ID = "sub_system_id";

	/**
	 * 用户名
	 */
	public static final String USER_NAME = "un";
	
	/**
	 * 用户SN
	 */
	public static final String USER_SN = "usn";
	
	/**
	 * 访问的方法
	 */
	public static final String METHOD = "method";
	
	/**
	 * http访问的方法。
	 */
	public static final String HTTP_METHOD = "httpMethod";
	
	/**
	 * app的key
	 */
	public static final String APP_KEY = "appKey";
	
	/**
	 * Ip地址
	 */
	public static final String IP = "ip";
	
	/**
	 * 会话ID
	 */
	public static final String SESSION_ID = "sessionId";
	
	/**
	 * 版本号
	 */
	public static final String VERSION = "v";
	
	/**
	 * 返回的格式
	 */
	public static final String FORMAT = "format";
	
	/**
	 * 本地化
	 */
	public static final String LOCAL = "local";
	
	/**
	 * 签名
	 */
	public static final String SIGN = "sign";
	
	/**
	 * 是否包裹数据的参数
	 */
	public static final String WRAP = "wrap";
	
	/**
	 * 不包裹
	 */
	public static final String WRAP_NO = "0";
	
	
	/**
	 * 包裹
	 */
	public static final String WRAP_YES = "1";
	
	/**
	 * 时间戳 
	 */
	public static final String TIMESTAMP = "timestamp";
	/**
	 * 参数
	 */
	public final static String COLLECTION_JSON = "coll_json";
	/**
	 * jsonobj类型
	 */
	public final static String COLLECTION_JSON_OBJ_TYPE = "coll_json_obj_type";
	/**
	 * ERROR_RESPONSE
	 */
	public final static String ERROR_RESPONSE = "error_response";
}
