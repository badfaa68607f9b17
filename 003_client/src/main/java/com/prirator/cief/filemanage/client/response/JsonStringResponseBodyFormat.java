package com.prirator.cief.filemanage.client.response;

import com.prirator.cief.filemanage.client.api.IFileUploadClient;
import com.prirator.cief.filemanage.client.api.impl.FileUploadClient;
import com.prirator.cief.filemanage.client.utils.FileUtil;
import com.prirator.common.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.HttpMethod;

/**
 * 返回json串
 */
public class JsonStringResponseBodyFormat implements ResponseBodyFormat {

	@Override
	public Object transReturnValue(FileUploadClient fileManageClient,
			HttpMethod httpMethod, Object otherParams1, Object otherParams2) {
		String respValue = "";
		try {
			// The body string is turned back into bytes as ISO-8859-1 and re-decoded as UTF-8; on
			// an IO failure nothing is set and false is returned.
			respValue = new String(httpMethod.getResponseBodyAsString()
					.getBytes("8859_1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (!StringUtils.isEmpty(respValue)) {
			JSONObject fileInfoReturnJo = FileUtil.addAppServerPath(
					fileManageClient.getRegisterCenter(),
					JSONObject.fromObject(respValue));
			// Each field is copied only when present, so a partial response leaves the other
			// client fields untouched.
			if (fileInfoReturnJo.containsKey(IFileUploadClient.FILE_ID)) {
				fileManageClient.setFileId(fileInfoReturnJo.getLong(IFileUploadClient.FILE_ID));
			}
			if (fileInfoReturnJo.containsKey(IFileUploadClient.FILE_URL)) {
				fileManageClient.setFileUrl(fileInfoReturnJo
						.getString(IFileUploadClient.FILE_URL));
			}
			if (fileInfoReturnJo.containsKey(IFileUploadClient.RETURN_JO)) {
				fileManageClient.setReturnJo(fileInfoReturnJo
						.getString(IFileUploadClient.RETURN_JO));
			}
		}
		// Returns true when the body was read, even when it was empty.
		return true;
	}

}
