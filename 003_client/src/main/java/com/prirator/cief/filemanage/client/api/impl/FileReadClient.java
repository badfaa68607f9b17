/*
 * Reads stored files and their metadata through an RPC proxy for FileRpcReaderService. init builds
 * the proxy from the RegisterCenter, so setRegisterCenter must come first and init must run before
 * any fetch or lookup, unless the proxy is injected with setFileRpcReaderService. Lookups by id
 * reject some ids locally and pass all others straight to the proxy. A configured memcached client
 * changes only what init logs.
 */
package com.prirator.cief.filemanage.client.api.impl;

import com.prirator.cief.filemanage.client.api.IFileReadClient;
import com.prirator.cief.filemanage.client.constant.FileAttributeEnum;
import com.prirator.cief.filemanage.client.constant.UseTypeEnum;
import com.prirator.cief.filemanage.client.registercenter.RegisterCenter;
import com.prirator.cief.filemanage.client.registercenter.RegistryCenterException;
import com.prirator.cief.filemanage.client.rpc.FileRpcProxyFactory;
import com.prirator.cief.filemanage.client.rpc.FileRpcReaderService;
import com.prirator.cief.filemanage.client.rpc.HessianProxyHandler;
import com.prirator.common.utils.HttpUtil;
import com.prirator.common.utils.TCUtil;
import com.prirator.focus3d.cache.memcache.client.IMemcachedClient;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileReadClient implements IFileReadClient {
    private Logger log = LoggerFactory.getLogger(FileReadClient.class.getName());
    private RegisterCenter registerCenter;
    private FileRpcReaderService fileRpcReaderService;

    public void init() {
        FileRpcProxyFactory rpcFactory = new FileRpcProxyFactory(registerCenter);
        log.info("文件远程调用工厂类：" + rpcFactory.getClass().getName());
        fileRpcReaderService = (FileRpcReaderService) rpcFactory.create(FileRpcReaderService.class);
        log.info("文件远程调用工厂处理类：" + HessianProxyHandler.class.getName());
        // 打印memcache配置信息
        IMemcachedClient memcachedClient = registerCenter.getClientNode().getMemcachedClient();
        if (memcachedClient == null) {
            log.info("客户端未配置memcache，数据通过rpc读取");
        } else {
            log.info("客户端配置了memcache，数据优先从缓存读取");
        }
    }

    @Override
    public boolean fetchFile(String cfsFileName, OutputStream outputStream) throws RegistryCenterException {
        // Only this stream variant URL-encodes the name before the call; the byte-array variant
        // below passes it unchanged.
        cfsFileName = HttpUtil.encodeUrl(cfsFileName);
        return fileRpcReaderService.fetchFile(cfsFileName, outputStream);
    }

    @Override
    public byte[] fetchFile(String cfsFileName) throws RegistryCenterException {
        return fileRpcReaderService.fetchFile(cfsFileName);
    }

    @Override
    public Map<String, String> getFile(long id) {
        // Negative ids never reach the proxy: the caller gets a map whose only entry is an empty
        // VISIT_ADDR. Id 0 still goes to the RPC.
        if (id < 0) {
            log.error("文件编号不能小于0");
            Map<String, String> emptyMap = new HashMap<String, String>();
            emptyMap.put(FileAttributeEnum.VISIT_ADDR.name(), "");
            return emptyMap;
        }
        return fileRpcReaderService.getFileInfo(id);
    }

    @Override
    public String getFile(long id, FileAttributeEnum attribute) {
        // Stricter than getFile(long): getFile(0, VISIT_ADDR) returns "" with no remote call,
        // while getFile(0) queries the server.
        if (id <= 0) {
            return "";
        }
        Map<String, String> fileMap = getFile(id);
        // A null map from the proxy also yields ""; otherwise the attribute's enum name is the map
        // key.
        return null != fileMap ? TCUtil.sv(fileMap, attribute.name()) : "";
    }

    /**
     * 通过文件sn和使用类型获取文件信息。
     * @param id
     * @param useType
     */
	@Override
	public Map<String, String> getFile(long id, UseTypeEnum useType) {
	    // Unlike getFile(long), the negative-id result here is a fully empty map with no
	    // VISIT_ADDR entry.
	    if (id < 0) {
            log.error("文件编号不能小于0");
            Map<String, String> emptyMap = new HashMap<String, String>();
            return emptyMap;
        }
		// useType must be non-null; its code, not its enum name, is sent to the server.
		return fileRpcReaderService.getFileInfoByUse(id, useType.getCode());
	}
    
    public RegisterCenter getRegisterCenter() {
        return registerCenter;
    }

    public void setRegisterCenter(RegisterCenter registerCenter) {
        this.registerCenter = registerCenter;
    }

    /**
     * @return the fileRpcReaderService
     */
    public FileRpcReaderService getFileRpcReaderService() {
        return fileRpcReaderService;
    }

    /**
     * @param fileRpcReaderService the fileRpcReaderService to set
     */
    public void setFileRpcReaderService(FileRpcReaderService fileRpcReaderService) {
        this.fileRpcReaderService = fileRpcReaderService;
    }

}
