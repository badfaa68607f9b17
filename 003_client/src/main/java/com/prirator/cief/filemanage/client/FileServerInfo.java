package com.prirator.cief.filemanage.client;

import com.prirator.common.utils.EncryptUtil;

/**
 * 文件服务器地址：ip和端口
 */
public class FileServerInfo {
    private String ip;
    private String port;

    public FileServerInfo(String ip, String port) {
        this.ip = ip;
        this.port = port;
    }

    public String getUrl() {
        // Always plain http; a null ip or port is written as "null" in the URL.
        return "http://" + ip + ":" + port;
    }

    /**
     * The chosen data server, sent encoded as the blockid parameter.
     */
    public String getEncyptBlockId() {
        return EncryptUtil.encode(ip + ":" + port);
    }
}
