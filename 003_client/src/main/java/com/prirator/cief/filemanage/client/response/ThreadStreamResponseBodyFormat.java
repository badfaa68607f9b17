/*
 * Hands the response body back as a raw input stream, without reading it.
 */
package com.prirator.cief.filemanage.client.response;

import com.prirator.cief.filemanage.client.api.impl.FileUploadClient;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpMethod;

/**
 * 返回文件流
 */
public class ThreadStreamResponseBodyFormat implements ResponseBodyFormat {

	@Override
	public Object transReturnValue(FileUploadClient fileManageClient,
			HttpMethod httpMethod, Object otherParams1, Object otherParams2) {

		InputStream inputStream = null;
		try {
			inputStream = httpMethod.getResponseBodyAsStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

}
