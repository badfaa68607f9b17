/*
 * Contract for locating a data server, either as a URL string or as a FileServerInfo.
 */
package com.prirator.cief.filemanage.client.registercenter;

import com.prirator.cief.filemanage.client.FileServerInfo;

public interface IRegisterCenter {
	
	public String getDataServerUrl() throws Exception;
	
	public FileServerInfo getDataServer() throws Exception;
}
