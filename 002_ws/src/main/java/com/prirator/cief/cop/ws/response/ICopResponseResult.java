package com.prirator.cief.cop.ws.response;

import com.prirator.cief.cop.ws.MessageFormat;

/**
 * A response result with status code, content, the type name of that content and its output
 * format.
 */
public interface ICopResponseResult{

	
	/**
	 * 返回请求状态码 
	 * @return
	 */
	public int getResponseCode();

	/**
	 * 设置状态码 
	 * @param response_code
	 */
	public void setResponseCode(int response_code);

	public Object getContent();

	public void setContent(Object content);

	/**
	 * 对应content 里面的类型。
	 * @return
	 */
	public String getContentType();

	
	/**
	 * 设置content 里面的类型。
	 * @param contentType
	 */
	public void setContentType(String contentType);

	/**
	 * 获取码流的形式.
	 * @return
	 */
	public MessageFormat getFormat();

	/**
	 * Chooses how the content is encoded when it is written out.
	 */
	public void setFormat(MessageFormat format);
}
