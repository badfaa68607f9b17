package com.prirator.focus3d.bundle.zk.cluser;

import org.I0Itec.zkclient.ZkClient;

/**
 * Stand-in for the maker's ZooKeeper client: zkclient's ZkClient, connected to the given
 * ZooKeeper connect string.
 */
public class ZookeeperClient extends ZkClient implements IZookeeperClient {

    public ZookeeperClient(String zkServers) {
        super(zkServers, 30000);
    }
}
