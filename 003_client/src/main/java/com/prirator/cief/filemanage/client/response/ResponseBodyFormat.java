/*
 * Turns the response body of a finished HTTP method into a return value; the two extra parameters
 * carry format-specific data.
 */
package com.prirator.cief.filemanage.client.response;

import com.prirator.cief.filemanage.client.api.impl.FileUploadClient;

import org.apache.commons.httpclient.HttpMethod;

/**
 * 将指定的返回结果转换成指定类型
 */
public interface ResponseBodyFormat {
	public Object transReturnValue(FileUploadClient fileManageClient,
			HttpMethod httpMethod, Object otherParams1, Object otherParams2);
}
