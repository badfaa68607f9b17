/*
 * Test helpers in which the register center must be given its node before init, the upload client
 * needs its URL patterns set because the tests call each of its four operations, and the read
 * client needs init after its center is set.
 */
package com.prirator.cief.filemanage.client;

import com.prirator.cief.filemanage.client.api.impl.FileReadClient;
import com.prirator.cief.filemanage.client.api.impl.FileUploadClient;
import com.prirator.cief.filemanage.client.registercenter.RegisterCenter;
import com.prirator.focus3d.bundle.zk.cluser.IZookeeperClient;
import com.prirator.focus3d.cache.memcache.client.IMemcachedClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Joins ClientNode, RegisterCenter, FileUploadClient and FileReadClient as a caller does.
 */
public class FileClients {

    /**
     * Client name that appears as the demo segment of every visit URL the tests expect.
     */
    public static final String CLIENT_NAME = "demo";

    public static RegisterCenter registerCenter(String dataServer, String visitServer, IZookeeperClient zookeeper,
            IMemcachedClient memcached) {
        ClientNode node = new ClientNode();
        node.setClientName(CLIENT_NAME);
        node.setDirectDataServer(dataServer);
        node.setDirectVisitServer(visitServer);
        node.setZookeeperClient(zookeeper);
        node.setMemcachedClient(memcached);
        RegisterCenter registerCenter = new RegisterCenter();
        registerCenter.setClientNode(node);
        // init runs only after the node is fully configured; the ZooKeeper tests show init failing
        // for a node without a name or a data source.
        registerCenter.init();
        return registerCenter;
    }

    public static FileUploadClient uploader(RegisterCenter registerCenter) {
        FileUploadClient client = new FileUploadClient();
        client.setRegisterCenter(registerCenter);
        // The {0} placeholder in each pattern is left for the client to fill in.
        client.setUploadUrl("/{0}/upload.do");
        client.setUploadToTargetFilePathUrl("/{0}/uploadToTarget.do");
        client.setFileUpdateVisitAddrFromTargetFileUrl("/{0}/updateVisitAddr.do");
        client.setStartCompUrl("/{0}/startComp.do");
        return client;
    }

    public static FileReadClient reader(RegisterCenter registerCenter) {
        FileReadClient client = new FileReadClient();
        client.setRegisterCenter(registerCenter);
        // The reader is initialized only after its center is set.
        client.init();
        return client;
    }

    public static FileInfo fileInfo(String name, String content) throws Exception {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setName(name);
        fileInfo.setBytes(content.getBytes("UTF-8"));
        return fileInfo;
    }

    /**
     * Reads the whole body in 4096-byte chunks and decodes it as UTF-8, closing the stream even on
     * failure; read returns -1 at the end, which ends the loop.
     */
    public static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
