package com.prirator.cief.filemanage.client.response;

import com.prirator.cief.filemanage.client.api.IFileUploadClient;
import com.prirator.cief.filemanage.client.api.impl.FileUploadClient;
import com.prirator.cief.filemanage.client.utils.FileUtil;
import com.prirator.common.utils.EncryptUtil;
import com.prirator.common.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.httpclient.HttpMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 返回上传的文件服务器的相对路径以及文件Id
 */
public class UploadResponseBodyFormat implements ResponseBodyFormat {

	private Logger log = LoggerFactory.getLogger(UploadResponseBodyFormat.class
			.getName());

	@Override
	public Object transReturnValue(FileUploadClient fileManageClient,
			HttpMethod httpMethod, Object otherParams1, Object otherParams2) {

		String respValue = "";// web server返回值
		boolean recorded = false;
		try {
			// Same ISO-8859-1 round trip to the UTF-8 text as the JSON format; an IO failure leaves
			// respValue empty, so no parsing or deletion happens and false is returned.
			respValue = new String(httpMethod.getResponseBodyAsString()
					.getBytes("8859_1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!StringUtils.isEmpty(respValue)) {
			// 解析web server返回的值，并删除本地文件
			recorded = parseReturnValue(fileManageClient, respValue);
			// otherParams1 must be a List of File and otherParams2 a non-null Boolean, or these
			// casts throw.
			@SuppressWarnings("unchecked")
			List<File> fileList = (List<File>) otherParams1;
			// 是否删除本地文件
			boolean isDeleteLocalFile = (Boolean) otherParams2;
			// Local files are deleted only when the response's file ids were recorded.
			if (recorded && isDeleteLocalFile) {
				deleteFile(fileList, isDeleteLocalFile);
			}
		}
		return recorded;
	}

	/**
	 * 解析返回值
	 * 
	 * @param fileManageClient
	 * @param respValue
	 * @return whether the file ids were recorded
	 */
	private boolean parseReturnValue(FileUploadClient fileManageClient,
			String respValue) {
		String rawJsonStr = "", fileId = "", fileUrl = "";
		// A single upload returns a JSON object; a body matching neither object nor array form
		// leaves fileId empty and the client unchanged.
		if (respValue.startsWith("{") && respValue.endsWith("}")) {
			JSONObject fileInfoReturnJo = FileUtil.addAppServerPath(
					fileManageClient.getRegisterCenter(),
					JSONObject.fromObject(respValue));
			fileId = fileInfoReturnJo.getString(IFileUploadClient.FILE_ID);
			fileUrl = fileInfoReturnJo.getString(IFileUploadClient.FILE_URL);
			rawJsonStr = fileInfoReturnJo.toString();
		}
		if (respValue.startsWith("[") && respValue.endsWith("]")) {// 多文件上传返回的是jsonArray
			JSONArray jsonArray = JSONArray.fromObject(respValue);
			for (Object object : jsonArray) {
				if (object instanceof JSONObject) {// 将id连接成字符串返回
					JSONObject jo = FileUtil.addAppServerPath(
							fileManageClient.getRegisterCenter(),
							(JSONObject) object);
					// Ids and URLs are joined with commas, e.g. ids a and b give "a,b," before
					// trimming to "a,b".
					fileId += jo.getString(IFileUploadClient.FILE_ID) + ",";
					fileUrl += jo.getString(IFileUploadClient.FILE_URL) + ",";
				}
			}
			// 去掉末尾的逗号
			if (fileId.length() > 0) {
				fileId = fileId.substring(0, fileId.length() - 1);
			}
			if (fileUrl.length() > 0) {
				fileUrl = fileUrl.substring(0, fileUrl.length() - 1);
			}
			rawJsonStr = jsonArray.toString();
		}
		// The client is updated only when at least one fileId was found. The url and raw JSON are
		// set first; a decode failure is printed and leaves only fileId unset. The comma-joined
		// ids of several files never decode, and stay recorded in the raw JSON.
		if (StringUtils.isNotEmpty(fileId)) {
			try {
				fileManageClient.setFileUrl(fileUrl);
				fileManageClient.setReturnJo(rawJsonStr);
				fileManageClient.setFileId(EncryptUtil.decode(fileId));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return fileId.contains(",");
			}
		}
		return false;
	}

	/**
	 * 删除本地文件
	 * 
	 * @param fileList
	 * @param isDeleteLocalFile
	 */
	private void deleteFile(List<File> fileList, boolean isDeleteLocalFile) {
		for (File file : fileList) {
			// Files that no longer exist are skipped; the result of delete is not checked.
			if (file.exists() && isDeleteLocalFile) {
				log.info("delete local file 删除本地文件");
				file.delete();
			}
		}
	}
}
