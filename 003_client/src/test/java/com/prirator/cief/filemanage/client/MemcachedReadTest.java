/*
 * Starts a real memcached process and a data server that uses it, then shows that the read client
 * answers from memcached once entries exist there: bytes by local name, and metadata under meta
 * plus the id. The first fetch gives the uploaded content; the test then writes its own entries
 * into the cache and expects the reads to change to them.
 */
package com.prirator.cief.filemanage.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.prirator.cief.filemanage.client.api.impl.FileReadClient;
import com.prirator.cief.filemanage.client.api.impl.FileUploadClient;
import com.prirator.cief.filemanage.client.constant.FileAttributeEnum;
import com.prirator.cief.filemanage.client.constant.UseTypeEnum;
import com.prirator.cief.filemanage.client.registercenter.RegisterCenter;
import com.prirator.focus3d.bundle.fileserver.data.DataServer;
import com.prirator.focus3d.cache.memcache.client.SpyMemcachedClient;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs Debian's memcached on a free port of this machine.
 */
public class MemcachedReadTest {

    private static Process memcached;
    private static String memcachedAddress;
    private static DataServer dataServer;

    @BeforeClass
    public static void startMemcachedAndDataServer() throws Exception {
        // Binds port 0 to learn a free port, then releases it for memcached to bind.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        memcached = new ProcessBuilder("memcached", "-u", "root", "-l", "127.0.0.1", "-p", String.valueOf(port))
                .inheritIO().start();
        memcachedAddress = "127.0.0.1:" + port;
        // Polls the port every 100 ms; after 101 failed connects, about ten seconds, the last
        // error is thrown.
        for (int i = 0; ; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                break;
            } catch (Exception notYet) {
                if (i == 100) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
        // The data server gets the same memcached address that the register center's client uses
        // below.
        dataServer = DataServer.start(0, null, memcachedAddress);
    }

    @AfterClass
    public static void stop() {
        dataServer.stop();
        memcached.destroy();
    }

    @Test
    public void readsAreAnsweredFromMemcached() throws Exception {
        RegisterCenter registerCenter = FileClients.registerCenter(dataServer.getAddress(), dataServer.getAddress(),
                null, new SpyMemcachedClient(memcachedAddress));
        FileUploadClient uploaded = FileClients.uploader(registerCenter);
        uploaded.addUploadFile(FileClients.fileInfo("cached.txt", "stored"));
        uploaded.upload();
        FileReadClient reader = FileClients.reader(registerCenter);
        long id = uploaded.getFileId();
        String localName = reader.getFile(id, FileAttributeEnum.LOCAL_NAME);
        assertArrayEquals("stored".getBytes("UTF-8"), reader.fetchFile(localName));

        MemcachedClient cache = new MemcachedClient(AddrUtil.getAddresses(memcachedAddress));
        // Expiry 0, and get() waits for each set to finish before the reads below run.
        cache.set(localName, 0, "from cache".getBytes("UTF-8")).get();
        Map<String, String> meta = new HashMap<String, String>();
        meta.put("NAME", "cached name");
        // A bare name here is expanded by the reader into a full visit URL under the client's fs
        // path.
        meta.put("VISIT_ADDR", "elsewhere.txt");
        cache.set("meta" + id, 0, meta).get();
        // A value under the bare id is set too; the fetches below still expect the content stored
        // by local name.
        cache.set(String.valueOf(id), 0, "bytes under the id".getBytes("UTF-8")).get();
        cache.shutdown();

        assertArrayEquals("from cache".getBytes("UTF-8"), reader.fetchFile(localName));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        reader.fetchFile(localName, out);
        assertEquals("from cache", out.toString("UTF-8"));
        Map<String, String> info = reader.getFile(id);
        assertEquals("cached name", info.get("NAME"));
        assertEquals("http://" + dataServer.getAddress() + "/demo/fs/elsewhere.txt", info.get("VISIT_ADDR"));
        // The ORIGINAL lookup ignores the cached meta entry and still gives the URL built from the
        // local name.
        assertEquals("http://" + dataServer.getAddress() + "/demo/fs/" + localName,
                reader.getFile(id, UseTypeEnum.ORIGINAL).get("VISIT_ADDR"));
    }
}
