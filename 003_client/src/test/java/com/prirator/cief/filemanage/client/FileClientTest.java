/*
 * Runs the file client against one local data server shared by the whole class, covering uploads
 * by path, by bytes and several at once, folders, target replacement, visit address copying and
 * comp, then reads metadata and bytes back. Each file gets the next numeric id, and its URL is
 * visitBase, the id, an underscore and the name. Tests share the id sequence, so they compare ids
 * relative to earlier uploads.
 */
package com.prirator.cief.filemanage.client;

import static com.prirator.cief.filemanage.client.FileClients.fileInfo;
import static com.prirator.cief.filemanage.client.FileClients.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirator.cief.filemanage.client.api.impl.FileReadClient;
import com.prirator.cief.filemanage.client.api.impl.FileUploadClient;
import com.prirator.cief.filemanage.client.constant.FileAttributeEnum;
import com.prirator.cief.filemanage.client.constant.UseTypeEnum;
import com.prirator.cief.filemanage.client.core.cache.Cache;
import com.prirator.cief.filemanage.client.core.cache.CacheType;
import com.prirator.cief.filemanage.client.core.cache.factory.lru.LruCacheFactory;
import com.prirator.cief.filemanage.client.registercenter.RegisterCenter;
import com.prirator.cief.filemanage.client.utils.FileUtil;
import com.prirator.focus3d.bundle.fileserver.data.DataServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileClientTest {

    private static DataServer dataServer;
    private static RegisterCenter registerCenter;
    private static FileReadClient reader;
    private static String visitBase;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startDataServer() throws Exception {
        // Port 0 lets the server pick a free port; the two null arguments leave out ZooKeeper and
        // memcached, which the other test classes pass in those places.
        dataServer = DataServer.start(0, null, null);
        registerCenter = FileClients.registerCenter(dataServer.getAddress(), dataServer.getAddress(), null, null);
        reader = FileClients.reader(registerCenter);
        // Visit URLs are built as address, client name, then fs; the tests derive expected URLs
        // and upload paths from this prefix.
        visitBase = "http://" + dataServer.getAddress() + "/demo/fs/";
    }

    @AfterClass
    public static void stopDataServer() {
        dataServer.stop();
    }

    @Test
    public void uploadsAFileByPathAndAFileByBytes() throws Exception {
        File file = localFile("path.txt", "by path");
        // Upload by path deletes the local file afterwards unless setDeleteLocalFile(false) is
        // called, as the kept file below shows.
        FileUploadClient byPath = upload(file.getPath());
        assertEquals(visitBase + byPath.getFileId() + "_path.txt", byPath.getFileUrl());
        assertEquals("by path", get(byPath.getFileUrl()));
        assertFalse(file.exists());

        FileUploadClient byBytes = upload(fileInfo("bytes.txt", "by bytes"));
        // Ids advance by one per file, e.g. a path upload with id 5 is followed by a byte upload
        // with id 6.
        assertEquals(byPath.getFileId() + 1, byBytes.getFileId());
        assertEquals("by bytes", get(byBytes.getFileUrl()));

        File kept = localFile("kept.txt", "kept");
        FileUploadClient keeping = FileClients.uploader(registerCenter);
        keeping.setDeleteLocalFile(false);
        keeping.addUploadFile(kept.getPath());
        keeping.upload();
        assertEquals("kept", get(keeping.getFileUrl()));
        assertTrue(kept.exists());
    }

    @Test
    public void severalFilesInOneUploadGiveTheirUrlsWithoutSettingTheClientsId() throws Exception {
        long before = upload(fileInfo("first.txt", "1")).getFileId();
        FileUploadClient client = FileClients.uploader(registerCenter);
        client.addUploadFile(fileInfo("second.txt", "2"));
        File third = localFile("third.txt", "3");
        client.addUploadFile(third.getPath());
        client.upload();
        assertFalse(third.exists());
        // With more than one file the client's own id stays 0 and getFileUrl joins the URLs with
        // commas in the order the files were added.
        assertEquals(0, client.getFileId());
        String[] urls = client.getFileUrl().split(",");
        // The two files take the two ids after the earlier single upload, before + 1 and before +
        // 2.
        assertEquals(visitBase + (before + 1) + "_second.txt", urls[0]);
        assertEquals("2", get(urls[0]));
        assertEquals(visitBase + (before + 2) + "_third.txt", urls[1]);
        assertEquals("3", get(urls[1]));
        assertEquals(2, JSONArray.fromObject(client.getReturnJo()).size());
        assertEquals("second.txt", reader.getFile(before + 1, FileAttributeEnum.NAME));
        assertEquals("third.txt", reader.getFile(before + 2, FileAttributeEnum.NAME));
    }

    @Test
    public void anUploadWithoutAUsableAnswerKeepsTheLocalFileAndLeavesNoResult() throws Exception {
        // These uploads store file content that looks like an upload answer: plain text, and JSON
        // whose fileId is not a number.
        String plain = upload(fileInfo("plain.txt", "not a result")).getFileUrl();
        String badId = upload(fileInfo("bad.json", "{\"fileId\":\"@\",\"fileUrl\":\"u\"}")).getFileUrl();
        FileUploadClient client = upload(fileInfo("first.txt", "1"));
        // Points the upload at a path the server does not have; the failed call resets id, URL and
        // raw result even though this client had succeeded before.
        client.setUploadUrl("/{0}/missing.do");
        client.upload();
        assertEquals(0, client.getFileId());
        assertNull(client.getFileUrl());
        assertNull(client.getRawReturnResult());

        client.setUploadUrl("/{0}/upload.do");
        client.cleanFileInfoList();
        // After cleanFileInfoList there is nothing to send, and the id stays 0.
        client.upload();
        assertEquals(0, client.getFileId());

        File file = localFile("local.txt", "local");
        client.addUploadFile(file.getPath());
        for (String answer : new String[] {plain, badId}) {
            // Replaces the upload path with the stored file's id_name path, so the server answers
            // with that file's content; neither answer yields an id, and the local file is kept.
            client.setUploadUrl("/{0}/fs/" + answer.substring(visitBase.length()));
            client.upload();
            assertEquals(0, client.getFileId());
            assertTrue(file.exists());
        }
    }

    @Test
    public void uploadWithFolderTypePutsTheFileInThatFolder() throws Exception {
        FileUploadClient client = FileClients.uploader(registerCenter);
        client.addUploadFile(fileInfo("folder.txt", "in folder"));
        JSONObject urlParameter = new JSONObject();
        urlParameter.put("folderType", "3");
        client.upload(urlParameter);
        // folderType inserts a folder segment between the base and the file name, e.g. visitBase +
        // 3/ + id_folder.txt.
        assertEquals(visitBase + "3/" + client.getFileId() + "_folder.txt", client.getFileUrl());
        assertEquals("in folder", get(client.getFileUrl()));

        // The answers are UTF-8 whatever the JVM's default charset.
        urlParameter.put("folderType", "模型");
        client.upload(urlParameter);
        assertEquals(visitBase + "模型/" + client.getFileId() + "_folder.txt", client.getFileUrl());
        FileUploadClient comp = FileClients.uploader(registerCenter);
        // A comp request on the same id reports the same folder URL, so the non-ASCII segment
        // survives both answers unchanged.
        comp.doComp(client.getFileId());
        assertEquals(client.getFileUrl(), comp.getFileUrl());
        try {
            // An empty url parameter object is refused with an unchecked exception.
            client.upload(new JSONObject());
            fail("an empty url parameter must be refused");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void uploadToTargetReplacesTheTargetsContent() throws Exception {
        FileUploadClient target = upload(fileInfo("target.txt", "old"));
        FileUploadClient replacing = FileClients.uploader(registerCenter);
        replacing.addUploadFile(fileInfo("new.txt", "new"));
        // Replacing keeps the target's id and URL and only changes the content served there.
        replacing.uploadToTargetFilePath(target.getFileId());
        assertEquals(target.getFileId(), replacing.getFileId());
        assertEquals(target.getFileUrl(), replacing.getFileUrl());
        assertEquals("new", get(target.getFileUrl()));

        replacing = FileClients.uploader(registerCenter);
        replacing.addUploadFile(fileInfo("newer.txt", "newer"));
        JSONObject urlParameter = new JSONObject();
        urlParameter.put("folderType", "1");
        replacing.uploadToTargetFilePath(target.getFileId(), urlParameter);
        assertEquals(target.getFileId(), replacing.getFileId());
        assertEquals("newer", get(target.getFileUrl()));
    }

    @Test
    public void originTakesTheTargetsVisitAddress() throws Exception {
        FileUploadClient orin = upload(fileInfo("orin.txt", "o"));
        FileUploadClient target = upload(fileInfo("target.txt", "t"));
        FileUploadClient client = FileClients.uploader(registerCenter);
        // The origin keeps its own id but takes the target's URL, and the change is stored, as the
        // read of VISIT_ADDR shows.
        client.updateOrinFileVisitAddrFromTarget(orin.getFileId(), target.getFileId(), "0");
        assertEquals(orin.getFileId(), client.getFileId());
        assertEquals(target.getFileUrl(), client.getFileUrl());
        assertEquals(target.getFileUrl(), reader.getFile(orin.getFileId()).get(FileAttributeEnum.VISIT_ADDR.name()));
    }

    @Test
    public void compGivesTheModelFiles() throws Exception {
        FileUploadClient model = upload(fileInfo("model.txt", "{}"));
        FileUploadClient client = FileClients.uploader(registerCenter);
        client.doComp(model.getFileId());
        assertEquals(model.getFileId(), client.getFileId());
        assertEquals(model.getFileUrl(), client.getFileUrl());
        // The comp answer is parsed into FileInfo entries whose id is the file id as text,
        // shortPath the id_name local name and type the extension.
        List<FileInfo> models = FileUtil.extractCompReturnData(client.getReturnJsonValue());
        assertEquals(1, models.size());
        assertEquals(String.valueOf(model.getFileId()), models.get(0).getId());
        assertEquals(model.getFileId() + "_model.txt", models.get(0).getShortPath());
        assertEquals("txt", models.get(0).getType());
        // getFileInfo picks the entry by type and returns that same instance, not a copy.
        assertSame(models.get(0), FileUtil.getFileInfo(models, "txt"));
    }

    @Test
    public void readsFileInfoAndBytesOverRpc() throws Exception {
        FileUploadClient uploaded = upload(fileInfo("read.txt", "read me"));
        long id = uploaded.getFileId();
        Map<String, String> info = reader.getFile(id);
        assertEquals("read.txt", info.get("NAME"));
        // SIZE is the byte count as text; read me is 7 bytes in UTF-8.
        assertEquals("7", info.get("SIZE"));
        assertEquals(uploaded.getFileUrl(), info.get("VISIT_ADDR"));

        String localName = reader.getFile(id, FileAttributeEnum.LOCAL_NAME);
        // The local name is the id, an underscore and the original name, and it is the key
        // fetchFile reads by.
        assertEquals(id + "_read.txt", localName);
        assertArrayEquals("read me".getBytes("UTF-8"), reader.fetchFile(localName));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(reader.fetchFile(localName, out));
        assertEquals("read me", out.toString("UTF-8"));

        assertEquals(uploaded.getFileUrl(), reader.getFile(id, UseTypeEnum.ORIGINAL).get("VISIT_ADDR"));
        // A use type with no stored variant gives null, while ORIGINAL gives the uploaded file's
        // map.
        assertNull(reader.getFile(id, UseTypeEnum.CUT));
        assertNull(reader.getFile(99999));
        // An unknown id gives a null map but an empty string for a single attribute.
        assertEquals("", reader.getFile(99999, FileAttributeEnum.NAME));
        assertNull(reader.fetchFile("missing.txt"));
        assertFalse(reader.fetchFile("missing.txt", out));
    }

    @Test
    public void negativeIdsGiveEmptyResultsWithoutACall() {
        // No register center and no init: these inputs must be answered without contacting any
        // server.
        FileReadClient unconnected = new FileReadClient();
        // A negative id gives a map whose VISIT_ADDR is empty, the ORIGINAL variant gives an empty
        // map, and id 0 gives an empty attribute.
        assertEquals("", unconnected.getFile(-1).get("VISIT_ADDR"));
        assertTrue(unconnected.getFile(-1, UseTypeEnum.ORIGINAL).isEmpty());
        assertEquals("", unconnected.getFile(0, FileAttributeEnum.NAME));
    }

    @Test
    public void readsASceneTextFileFromItsUrl() throws Exception {
        FileUploadClient scene = upload(fileInfo("scene.txt", "var scene =\n{\"items\":\"[]\"}"));
        // The leading var scene = and newline are dropped and the quoted items array is turned
        // into a real JSON array.
        assertEquals("{\"items\":[]}", FileUtil.readSceneTxtFile(scene.getFileUrl()));
    }

    @Test
    public void lruCacheIsSharedAndDropsTheLeastRecentlyUsed() {
        LruCacheFactory factory = new LruCacheFactory();
        Cache cache = factory.getCache(CacheType.LRU);
        // Asking twice for LRU returns the same instance.
        assertSame(cache, factory.getCache(CacheType.LRU));
        for (int i = 0; i < 1000; i++) {
            cache.put(i, "v" + i);
        }
        // Reading key 0 marks it as recently used, so the put of key 1000, which takes the cache
        // past its 1000 entries, drops key 1 instead.
        assertEquals("v0", cache.get(0));
        cache.put(1000, "v1000");
        assertNull(cache.get(1));
        assertEquals("v0", cache.get(0));
        assertEquals("v1000", cache.get(1000));
    }

    /**
     * Uploads one path or FileInfo through a fresh client and asserts it got a positive id.
     */
    private FileUploadClient upload(Object file) throws Exception {
        FileUploadClient client = FileClients.uploader(registerCenter);
        client.addUploadFile(file);
        client.upload();
        assertTrue(client.getFileId() > 0);
        return client;
    }

    /**
     * Created inside the rule's temporary folder, so files an upload keeps are removed after each
     * test.
     */
    private File localFile(String name, String content) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }
}
