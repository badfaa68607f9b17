package com.prirator.focus3d.bundle.fileserver.data;

import com.caucho.hessian.server.HessianSkeleton;
import com.prirator.common.utils.EncryptUtil;
import com.prirator.common.utils.HttpUtil;
import com.prirator.focus3d.bundle.fileserver.data.rpc.DataServerHessianService;
import com.prirator.focus3d.bundle.zk.cluser.ZookeeperClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in for the file server's data server and visit server, which are not to be had. It keeps
 * files in memory (ids from 1), takes uploads over HTTP, answers DataServerHessianService over
 * Hessian and serves stored files under fs/, all under /&lt;clientName&gt;/. The 3D converter is
 * not rebuilt: startComp.do only answers with the file itself as the model. Given a memcached
 * address it caches each file's bytes under LOCAL_NAME and its metadata under "meta" + id; given a
 * ZooKeeper connect string it registers itself as a provider.
 * <p>
 * Arguments: the port (0 for any free one), then optionally a ZooKeeper connect string and a
 * memcached "host:port" ("-" for none).
 */
public class DataServer implements DataServerHessianService, HttpHandler {

    private static final String PROVIDER_PATH = "/focus3d_zk/fileServer/provider";

    private static class StoredFile {
        long id;
        String name;
        byte[] bytes;
        String localName;
        String visitAddr;
    }

    private final Map<Long, StoredFile> files = new TreeMap<Long, StoredFile>();
    private final HessianSkeleton skeleton = new HessianSkeleton(this, DataServerHessianService.class);
    private final ObjectMapper json = new ObjectMapper();
    private HttpServer server;
    private ZookeeperClient zookeeper;
    private MemcachedClient memcached;

    public static void main(String[] args) throws IOException {
        DataServer dataServer = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null,
                args.length > 2 ? args[2] : null);
        System.out.println("data server listening on " + dataServer.getAddress());
    }

    public static DataServer start(int port, String zookeeperServers, String memcachedAddress) throws IOException {
        DataServer dataServer = new DataServer();
        dataServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        dataServer.server.createContext("/", dataServer);
        dataServer.server.start();
        if (isGiven(memcachedAddress)) {
            dataServer.memcached = new MemcachedClient(AddrUtil.getAddresses(memcachedAddress));
        }
        if (isGiven(zookeeperServers)) {
            dataServer.zookeeper = new ZookeeperClient(zookeeperServers);
            dataServer.zookeeper.createPersistent(PROVIDER_PATH, true);
            dataServer.zookeeper.createEphemeral(PROVIDER_PATH + "/" + dataServer.getAddress());
        }
        return dataServer;
    }

    private static boolean isGiven(String value) {
        return value != null && !value.isEmpty() && !"-".equals(value);
    }

    /** "127.0.0.1:port", as a data server and visit server address. */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (zookeeper != null) {
            zookeeper.close();
        }
        if (memcached != null) {
            memcached.shutdown();
        }
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String action = path.substring(path.indexOf('/', 1) + 1);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (action.startsWith("fs/")) {
                StoredFile file = findByVisitAddr(action.substring(3));
                send(exchange, file == null ? null : file.bytes, "application/octet-stream");
            } else if ("hessianService.do".equals(action)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                skeleton.invoke(exchange.getRequestBody(), out);
                send(exchange, out.toByteArray(), "application/x-hessian");
            } else if ("upload.do".equals(action)) {
                upload(exchange, query);
            } else if ("uploadToTarget.do".equals(action)) {
                StoredFile file = find(query.get("orinSn"));
                if (file != null) {
                    file.bytes = parseUpload(exchange).get(0).bytes;
                    cache(file);
                }
                sendJson(exchange, file == null ? null : result(EncryptUtil.encode(String.valueOf(file.id)), file));
            } else if ("updateVisitAddr.do".equals(action)) {
                StoredFile file = find(query.get("orinSn"));
                StoredFile target = find(query.get("targetSn"));
                if (file != null && target != null) {
                    file.visitAddr = target.visitAddr;
                    cache(file);
                }
                sendJson(exchange, file == null || target == null ? null : result(file.id, file));
            } else if ("startComp.do".equals(action)) {
                StoredFile file = find(query.get("orinSn"));
                Map<String, Object> result = null;
                if (file != null) {
                    Map<String, Object> model = new LinkedHashMap<String, Object>();
                    model.put("modelFileId_0", file.id);
                    model.put("modelFilePath_0", file.visitAddr);
                    result = result(file.id, file);
                    result.put("jsonValue", model);
                }
                sendJson(exchange, result);
            } else {
                send(exchange, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private void upload(HttpExchange exchange, Map<String, String> query) throws Exception {
        String folderType = null;
        if (query.containsKey("urlParam")) {
            folderType = json.readTree(query.get("urlParam")).path("folderType").asText();
        }
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        for (StoredFile upload : parseUpload(exchange)) {
            StoredFile file = store(upload.name, upload.bytes, folderType);
            results.add(result(EncryptUtil.encode(String.valueOf(file.id)), file));
        }
        sendJson(exchange, results.size() == 1 ? results.get(0) : results);
    }

    private synchronized StoredFile store(String name, byte[] bytes, String folderType) {
        StoredFile file = new StoredFile();
        file.id = files.size() + 1;
        file.name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        file.bytes = bytes;
        file.localName = file.id + "_" + file.name;
        file.visitAddr = (isGiven(folderType) ? folderType + "/" : "") + file.localName;
        files.put(file.id, file);
        cache(file);
        return file;
    }

    private void cache(StoredFile file) {
        if (memcached != null) {
            try {
                memcached.set(file.localName, 0, file.bytes).get();
                memcached.set("meta" + file.id, 0, select(file.id)).get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private Map<String, Object> result(Object fileId, StoredFile file) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("fileId", fileId);
        result.put("fileUrl", file.visitAddr);
        return result;
    }

    private synchronized StoredFile find(String id) {
        return id == null ? null : files.get(Long.valueOf(id));
    }

    private synchronized StoredFile findByVisitAddr(String visitAddr) {
        for (StoredFile file : files.values()) {
            if (file.visitAddr.equals(visitAddr)) {
                return file;
            }
        }
        return null;
    }

    @Override
    public synchronized byte[] fetchFile(String fileName) {
        String localName = HttpUtil.decodeUrl(fileName);
        for (StoredFile file : files.values()) {
            if (file.localName.equals(localName)) {
                return file.bytes;
            }
        }
        return null;
    }

    @Override
    public synchronized Map<String, String> select(long fileId) {
        StoredFile file = files.get(fileId);
        if (file == null) {
            return null;
        }
        Map<String, String> info = new HashMap<String, String>();
        info.put("SN", String.valueOf(file.id));
        info.put("NAME", file.name);
        info.put("EXT", file.name.contains(".") ? file.name.substring(file.name.lastIndexOf('.') + 1) : "");
        info.put("SIZE", String.valueOf(file.bytes.length));
        info.put("LOCAL_NAME", file.localName);
        info.put("VISIT_ADDR", file.visitAddr);
        return info;
    }

    /** Only originals (use type 1) are kept here. */
    @Override
    public Map<String, String> selectByUse(long fileId, int useType) {
        return useType == 1 ? select(fileId) : null;
    }

    /** The uploaded files, each with its name and bytes. */
    private List<StoredFile> parseUpload(final HttpExchange exchange) throws Exception {
        FileItemIterator items = new FileUpload().getItemIterator(new RequestContext() {
            public String getCharacterEncoding() {
                return "UTF-8";
            }

            public String getContentType() {
                return exchange.getRequestHeaders().getFirst("Content-Type");
            }

            public int getContentLength() {
                String length = exchange.getRequestHeaders().getFirst("Content-Length");
                return length == null ? -1 : Integer.parseInt(length);
            }

            public InputStream getInputStream() {
                return exchange.getRequestBody();
            }
        });
        List<StoredFile> uploads = new ArrayList<StoredFile>();
        while (items.hasNext()) {
            FileItemStream item = items.next();
            if (!item.isFormField()) {
                StoredFile upload = new StoredFile();
                upload.name = item.getName();
                upload.bytes = IOUtils.toByteArray(item.openStream());
                uploads.add(upload);
            }
        }
        return uploads;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), HttpUtil.decodeUrl(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, body == null ? null : json.writeValueAsBytes(body), "application/json");
    }

    /** A null body answers 404. */
    private void send(HttpExchange exchange, byte[] body, String contentType) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
