package com.prirator.cief.filemanage.client.api;

import com.prirator.cief.filemanage.client.constant.FileAttributeEnum;
import com.prirator.cief.filemanage.client.constant.UseTypeEnum;
import com.prirator.cief.filemanage.client.registercenter.RegistryCenterException;

import java.io.OutputStream;
import java.util.Map;

/**
 * 文件读取接口<br>
 */
public interface IFileReadClient {
    /**
     * 拉取文件，写入输出流<br>
     * @param cfsFileName
     * @param outputStream
     * @throws RegistryCenterException
     */
    boolean fetchFile(String cfsFileName, OutputStream outputStream) throws RegistryCenterException;

    /**
     * 获取文件byte数组<br>
     * @param cfsFileName
     * @throws RegistryCenterException
     */
    byte[] fetchFile(String cfsFileName) throws RegistryCenterException;

    /**
     * 获取文件<br>
     * @param id
     */
    Map<String, String> getFile(long id);

    /**
     * 获取文件<br>
     * @param id
     * @param attribute
     */
    String getFile(long id, FileAttributeEnum attribute);
    
    /**
	 * 通过文件sn和使用类型获取文件信息。
	 * @param id
	 * @param useType
	 */
	Map<String, String> getFile(long id, UseTypeEnum useType);
	
}
