/*
 * Holds one client's settings: its name, optional memcached and ZooKeeper clients, and two direct
 * server addresses, each stored and returned through plain accessors with no checks or defaults.
 * In the code shown, FileUploadClient fills every URL template with the client name, and
 * FileReadClient.init reads the memcached client only to log which read path applies.
 */
package com.prirator.cief.filemanage.client;

import com.prirator.focus3d.bundle.zk.cluser.IZookeeperClient;
import com.prirator.focus3d.cache.memcache.client.IMemcachedClient;

/**
 * 客户端节点配置<br>
 */
public class ClientNode {
    /**
     * 客户端名称<br>
     */
    private String clientName;
    /**
     * Null when no cache is configured; the read client then only logs that data comes through
     * RPC.
     */
    private IMemcachedClient memcachedClient;
    private IZookeeperClient zookeeperClient;
    /**
     * 直接访问数据服务器ip<br>
     */
    private String directDataServer;
    /**
     * 直接访问应用服务器Ip
     */
    private String directVisitServer;

    /**
     * @return the clientName
     */
    public String getClientName() {
        return clientName;
    }

    /**
     * @param clientName the clientName to set
     */
    public void setClientName(String clientName) {
        // The name replaces {0} in each upload URL template through MessageFormat, so a null name
        // puts the text "null" into the URL.
        this.clientName = clientName;
    }

    /**
     * @return the memcachedClient
     */
    public IMemcachedClient getMemcachedClient() {
        return memcachedClient;
    }

    /**
     * @param memcachedClient the memcachedClient to set
     */
    public void setMemcachedClient(IMemcachedClient memcachedClient) {
        this.memcachedClient = memcachedClient;
    }

    /**
     * @return the zookeeperClient
     */
    public IZookeeperClient getZookeeperClient() {
        return zookeeperClient;
    }

    /**
     * @param zookeeperClient the zookeeperClient to set
     */
    public void setZookeeperClient(IZookeeperClient zookeeperClient) {
        this.zookeeperClient = zookeeperClient;
    }

    /**
     * 直接访问数据服务器ip<br>
     */
    public String getDirectDataServer() {
        return directDataServer;
    }

    public void setDirectDataServer(String directDataServer) {
        this.directDataServer = directDataServer;
    }

    public String getDirectVisitServer() {
        return directVisitServer;
    }

    public void setDirectVisitServer(String directVisitServer) {
        this.directVisitServer = directVisitServer;
    }

}
