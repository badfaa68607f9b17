package com.prirator.focus3d.bundle.zk.cluser;

import java.util.List;

import org.I0Itec.zkclient.IZkChildListener;
import org.apache.zookeeper.CreateMode;

/**
 * Stand-in for the maker's ZooKeeper client interface: the members that RegisterCenter calls, in
 * zkclient's signatures.
 */
public interface IZookeeperClient {

    boolean exists(String path);

    void createPersistent(String path);

    String create(String path, Object data, CreateMode mode);

    List<String> getChildren(String path);

    List<String> subscribeChildChanges(String path, IZkChildListener listener);
}
