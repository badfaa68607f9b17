package com.prirator.cief.filemanage.client.rpc;

import com.prirator.cief.filemanage.client.registercenter.RegistryCenterException;

import java.io.OutputStream;
import java.util.Map;

/**
 * 文件读取服务 提供文件读取能力
 */
public interface FileRpcReaderService {


    /**
     * 提取物理文件，输出到指定输出流，返回true表示成功，否则失败
     * 
     * @param fileId
     * @param outputStream
     * @return
     */
    public boolean fetchFile(final String fileId, final OutputStream outputStream) throws RegistryCenterException;

    /**
     * 返回物理文件
     * 
     * @param fileId
     * @return
     */
    public byte[] fetchFile(final String fileId) throws RegistryCenterException;
    
    /**
     * 返回多种规格的文件路径信息
     * 
     * @param fileId
     * @return
     */
    public Map<String, String> getFileInfo(final long fileId);
    
    /**
     * 根据条件返回相应的文件路径信息
     * 
     * @param fileId
     * @param fileMarkId
     * @return
     */
    public Map<String, String> getFileInfoByUse(final long fileId, final int fileMarkId);
}
