/*
 * Implements the register-center contract with both lookups returning null and doing no other
 * work.
 */
package com.prirator.cief.filemanage.client.registercenter;

import com.prirator.cief.filemanage.client.FileServerInfo;

public class ZookeeperServerClient implements IRegisterCenter {

	@Override
	public String getDataServerUrl() throws Exception {
		return null;
	}

	@Override
	public FileServerInfo getDataServer() throws Exception {
		return null;
	}

}
