/*
 * Runs an in-process ZooKeeper server and a data server registered in it, then checks that a
 * register center with no direct data server finds that node and can upload through it, and that
 * init rejects incomplete client nodes.
 */
package com.prirator.cief.filemanage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.prirator.cief.filemanage.client.api.impl.FileUploadClient;
import com.prirator.cief.filemanage.client.registercenter.RegisterCenter;
import com.prirator.focus3d.bundle.fileserver.data.DataServer;
import com.prirator.focus3d.bundle.zk.cluser.ZookeeperClient;

import java.net.InetSocketAddress;
import java.util.Collections;

import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZookeeperRegistryTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static ServerCnxnFactory zookeeper;
    private static String connectString;
    private static DataServer dataServer;

    @BeforeClass
    public static void startZookeeperAndDataServer() throws Exception {
        // Snapshot and log directories come from the class rule's temporary folder; 2000 is the
        // tick time in milliseconds.
        ZooKeeperServer server = new ZooKeeperServer(folder.newFolder(), folder.newFolder(), 2000);
        // Port 0 picks a free port and 60 caps the client connections.
        zookeeper = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 60);
        zookeeper.startup(server);
        connectString = "127.0.0.1:" + zookeeper.getLocalPort();
        // The ZooKeeper connect string is passed where the other tests pass null, so the data
        // server is found through it below.
        dataServer = DataServer.start(0, connectString, null);
    }

    @AfterClass
    public static void stop() {
        dataServer.stop();
        zookeeper.shutdown();
    }

    @Test
    public void dataServerIsFoundInZookeeperAndTakesUploads() throws Exception {
        // The direct data server is null, so the only route to the data server is ZooKeeper; the
        // visit server is still given directly.
        RegisterCenter registerCenter = FileClients.registerCenter(null, dataServer.getAddress(),
                new ZookeeperClient(connectString), null);
        assertEquals(Collections.singletonList(dataServer.getAddress()), registerCenter.getAvailDataServerNodes());

        FileUploadClient client = FileClients.uploader(registerCenter);
        client.addUploadFile(FileClients.fileInfo("zk.txt", "through zookeeper"));
        client.upload();
        assertEquals("through zookeeper", FileClients.get(client.getFileUrl()));
    }

    @Test
    public void initNeedsAClientNameAndARegistryOrDirectDataServer() {
        // The first node has a data server but no client name; the second has a name but neither a
        // data server nor a ZooKeeper client.
        RegisterCenter registerCenter = new RegisterCenter();
        ClientNode node = new ClientNode();
        node.setDirectDataServer(dataServer.getAddress());
        registerCenter.setClientNode(node);
        expectInitFailure(registerCenter);

        node = new ClientNode();
        node.setClientName(FileClients.CLIENT_NAME);
        registerCenter.setClientNode(node);
        expectInitFailure(registerCenter);
    }

    private void expectInitFailure(RegisterCenter registerCenter) {
        try {
            registerCenter.init();
            fail("init must refuse this client node");
        } catch (RuntimeException expected) {
        }
    }
}
