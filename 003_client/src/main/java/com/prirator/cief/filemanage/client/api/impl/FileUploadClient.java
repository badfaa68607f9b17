/*
 * Uploads queued inputs as one multipart POST to a data server chosen by the RegisterCenter, and
 * runs two server-side operations by GET. The constructors, addUploadFile, setFileInfoList and
 * cleanFileInfoList each call init at once, so after any of them the parts match the current list.
 * Every request URL is a configured template passed through convertUrl, prefixed with the data
 * server URL and suffixed with its encrypted block id. On HTTP 200 a response formatter writes
 * fileId, fileUrl and returnJo back into this object, where the getters read them. The URL
 * templates and registerCenter must be set before any request.
 */
package com.prirator.cief.filemanage.client.api.impl;

import com.prirator.cief.filemanage.client.ClientNode;
import com.prirator.cief.filemanage.client.FileInfo;
import com.prirator.cief.filemanage.client.FileServerInfo;
import com.prirator.cief.filemanage.client.api.IFileUploadClient;
import com.prirator.cief.filemanage.client.registercenter.RegisterCenter;
import com.prirator.cief.filemanage.client.registercenter.RegistryCenterException;
import com.prirator.cief.filemanage.client.response.JsonStringResponseBodyFormat;
import com.prirator.cief.filemanage.client.response.ResponseBodyFormat;
import com.prirator.cief.filemanage.client.response.UploadResponseBodyFormat;
import com.prirator.common.utils.StringUtils;
import com.prirator.common.utils.TCUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parts, the file list and the result fields are plain instance state, so two calls running at
 * once on one instance overwrite each other's inputs and results.
 */
public class FileUploadClient implements IFileUploadClient {
    private Logger log = LoggerFactory.getLogger(FileUploadClient.class.getName());
    private String fileUpdateVisitAddrFromTargetFileUrl;
    private String uploadUrl;
    private String uploadToTargetFilePathUrl;
    private String startCompUrl;
    private String userName;
    private String password;
    /**
     * Mixed list: String elements are local file paths and FileInfo elements carry a name and
     * bytes; an element of any other type stays in the list but produces no part.
     */
    private List<Object> fileInfoList = new ArrayList<Object>();
    /**
     * Holds only files built from String paths and is handed to the formatter together with the
     * delete flag after a 200 response.
     */
    private List<File> fileList = new ArrayList<File>();
    private Part[] parts;
    /**
     * Defaults to true and is passed to the response formatter with fileList on each successful
     * upload.
     */
    private boolean isDeleteLocalFile = true;
    private long fileId;
    private String fileUrl;
    private String returnJo;
    private RegisterCenter registerCenter;

    /**
     * Builds nothing, so parts stays null until a list is set or a file is added, and an upload
     * before that returns without sending a request.
     */
    public FileUploadClient() {
        super();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later addUploadFile and cleanFileInfoList
     * change that list; a null list fails in init.
     */
    public FileUploadClient(List<Object> fileInfoList) {
        super();
        this.fileInfoList = fileInfoList;
        init();
    }

    public FileUploadClient(Object object) {
        super();
        fileInfoList.add(object);
        init();
    }

    /**
     * Rebuilds parts and fileList from the whole list each time.
     */
    private void init() {
        fileList.clear();
        List<Part> partList = new ArrayList<Part>();
        for (Object fileInfoObject : fileInfoList) {
            if (fileInfoObject instanceof String) {
                String filePath = TCUtil.sv(fileInfoObject);
                File file = new File(filePath);
                // A path whose file is missing is printed and skipped, so neither parts nor
                // fileList gets it; with ["a.txt", "gone.txt"] and only a.txt present, one part is
                // built.
                try {
                    partList.add(new FilePart(file.getName(), file));
                    fileList.add(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (fileInfoObject instanceof FileInfo) {
                FileInfo fileInfo = (FileInfo) fileInfoObject;
                // Byte inputs are sent under their own name with no content type and a utf-8
                // charset, and they never enter fileList, so no local file is handed over for
                // deletion.
                PartSource partSource = new ByteArrayPartSource(fileInfo.getName(), fileInfo.getBytes());
                partList.add(new FilePart(fileInfo.getName(), partSource,null,"utf-8"));
            }
        }
        // If the list builds no parts, parts is null, and upload() then sends nothing.
        parts = null;
        if (!partList.isEmpty()) {
            parts = partList.toArray(new Part[partList.size()]);
        }
    }

    // *****************************************
    // interface method
    // *****************************************
    @Override
    public void upload() throws RegistryCenterException {
        upload(convertUrl(uploadUrl), "", new UploadResponseBodyFormat());
    }

    @Override
    public void uploadToTargetFilePath(long orinFileSn) throws RegistryCenterException {
        // The sn goes out as orinSn even though the interface calls it the target file sn.
        upload(convertUrl(uploadToTargetFilePathUrl) + "&orinSn=" + orinFileSn, "", new UploadResponseBodyFormat());
    }

    @Override
    public void uploadToTargetFilePath(long targetFileSn, JSONObject urlParameter) throws RegistryCenterException {
        String urlParam = "";
        try {
            // A null urlParameter throws a NullPointerException here; an empty JSON object still
            // encodes to a non-empty string, so it is sent as urlParam rather than falling back.
            urlParam = URLEncoder.encode(urlParameter.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // True only when encoding failed and urlParam stayed empty; the upload then goes out
        // without urlParam.
        if (StringUtils.isEmpty(urlParam)) {
            this.uploadToTargetFilePath(targetFileSn);
        } else {
            upload(convertUrl(uploadToTargetFilePathUrl) + "&orinSn=" + targetFileSn + "&urlParam=" + urlParam, urlParam, new UploadResponseBodyFormat());
        }
    }

    private void upload(String url, String urlParams, ResponseBodyFormat responseBodyFormat) throws RegistryCenterException {
        // An upload that fails leaves no result of an earlier one: fileId 0, url and result null.
        fileId = 0;
        fileUrl = null;
        returnJo = null;
        // With no parts built, the upload silently does nothing and the result fields stay empty.
        if (parts == null)
            return;
        // get dataserver
        FileServerInfo fileServerInfo = registerCenter.getDataServer();
        String fileServerUrl = fileServerInfo.getUrl();
        // An empty server URL ends the upload with no request and no log entry.
        if (StringUtils.isEmpty(fileServerUrl)) {
            return;
        }
        // The final form is the data-server URL, then the converted template with its query (for
        // example "/up/c1?1=1&ft=2&orinSn=5"), then "&blockid=" and the encrypted block id.
        String serverUrl = fileServerUrl + url + "&blockid=" + fileServerInfo.getEncyptBlockId();
        log.info("request url:" + serverUrl);
        PostMethod filePost = new PostMethod(serverUrl);
        // Asks the server to close the connection after replying; the HttpClient created for this
        // call is not reused afterwards.
        filePost.setRequestHeader("Connection", "close");
        filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
        HttpClient client = new HttpClient();
        // Bounds only connecting, at 10000 ms; no read timeout is set here, so a stalled response
        // blocks the caller.
        client.getHttpConnectionManager().getParams().setConnectionTimeout(10000);
        try {
            int status = client.executeMethod(filePost);
            if (status == 200) {
                log.info("upload sucess,上传成功");
                // Result fields and local file deletion are handled by the formatter, and only on
                // HTTP 200; any other status or an IO failure leaves the result fields empty.
                responseBodyFormat.transReturnValue(this, filePost, this.fileList, isDeleteLocalFile());
            } else {
                log.error("上传失败");
            }
        } catch (FileNotFoundException e) {
            log.error(e.getMessage());
            e.printStackTrace();
        } catch (HttpException e) {
            log.error(e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            log.error(fileServerUrl + " " + e.getMessage());
            e.printStackTrace();
        } finally {
            log.info("关闭请求连接 " + fileServerUrl);
            // Runs on every outcome, including a non-200 status or an exception, so the connection
            // is released before the method returns.
            closeIdleConnections(client, filePost);
        }

    }

    @Override
    public void updateOrinFileVisitAddrFromTarget(long orinFileSn, long targetFileSn, String type) throws RegistryCenterException {
        // Issues a GET with type and both sns as query parameters; on a 200 reply
        // JsonStringResponseBodyFormat handles the body.
        doWrite(orinFileSn, type, convertUrl(fileUpdateVisitAddrFromTargetFileUrl) + "&orinSn=" + orinFileSn + "&targetSn=" + targetFileSn + "&type=" + type,
                new JsonStringResponseBodyFormat());
    }

    /**
     * Shared GET path for the non-upload operations; unlike upload it does not reset fileId,
     * fileUrl or returnJo, so values from an earlier call remain unless the formatter replaces
     * them.
     */
    private void doWrite(long sourceFileSn, String type, String url, ResponseBodyFormat responseBody) throws RegistryCenterException {
        HttpClient client = new HttpClient();
        // get dataserver
        FileServerInfo fileServerInfo = registerCenter.getDataServer();
        String dataServerUrl = fileServerInfo.getUrl();
        // Unlike upload, an empty data-server URL is not checked before the request is built.
        url = dataServerUrl + url + "&blockid=" + fileServerInfo.getEncyptBlockId();
        HttpMethod method = new GetMethod(url);
        try {
            int status = client.executeMethod(method);
            if (status == 200) {
                // No local files are involved, so null goes in for the file list and the delete
                // flag.
                responseBody.transReturnValue(this, method, null, null);
            } else {
                log.error("操作失败");
            }
        } catch (HttpException e) {
            log.error("服务器连接失败" + dataServerUrl + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            log.error("服务器连接失败" + dataServerUrl + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            // This catch also takes runtime failures thrown by the formatter, logging them instead
            // of passing them to the caller.
            log.error("dataServer未找到" + dataServerUrl + e.getMessage());
            e.printStackTrace();
        } finally {
            closeIdleConnections(client, method);
        }
    }

    @Override
    public void upload(JSONObject urlParameter) throws RegistryCenterException {
        String urlParam = "";
        // Null or empty parameters throw here instead of falling back to a plain upload, as
        // uploadToTargetFilePath does.
        if (null == urlParameter) {
            throw new RuntimeException("请确认url不带参数？");
        } else {
            if (urlParameter.isEmpty()) {
                throw new RuntimeException("请确认url的参数为空吗？");
            }
        }

        try {
            urlParam = URLEncoder.encode(urlParameter.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If encoding failed, urlParam is "" and the request carries an empty "&urlParam=" value.
        upload(convertUrl(uploadUrl) + "&urlParam=" + urlParam, urlParam, new UploadResponseBodyFormat());
    }

    @Override
    public void doComp(long orinFileSn) throws RegistryCenterException {
        // 0L and "" fill the sn and type arguments of doWrite; the file sn travels only in the
        // query as orinSn.
        doWrite(0L, "", convertUrl(startCompUrl) + "&orinSn=" + orinFileSn, new JsonStringResponseBodyFormat());
    }

    private void closeIdleConnections(HttpClient client, HttpMethod method) {
        // Releases this request's connection, then closes every idle connection of this client's
        // manager, since the idle threshold is 0 ms.
        method.releaseConnection();
        client.getHttpConnectionManager().closeIdleConnections(0);
    }

    @Override
    public JSONObject getReturnJsonValue() {
        // Parses returnJo on each call, so each caller gets a new object built from the raw
        // string.
        return JSONObject.fromObject(returnJo);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<File> getFileList() {
        return fileList;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }

    public Part[] getParts() {
        return parts;
    }

    public void setParts(Part[] parts) {
        this.parts = parts;
    }

    @Override
    public long getFileId() {
        return fileId;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUpdateVisitAddrFromTargetFileUrl() {
        return fileUpdateVisitAddrFromTargetFileUrl;
    }

    public void setFileUpdateVisitAddrFromTargetFileUrl(String fileUpdateVisitAddrFromTargetFileUrl) {
        this.fileUpdateVisitAddrFromTargetFileUrl = fileUpdateVisitAddrFromTargetFileUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getUploadToTargetFilePathUrl() {
        return uploadToTargetFilePathUrl;
    }

    public void setUploadToTargetFilePathUrl(String uploadToTargetFilePathUrl) {
        this.uploadToTargetFilePathUrl = uploadToTargetFilePathUrl;
    }

    public boolean isDeleteLocalFile() {
        return isDeleteLocalFile;
    }

    public void setDeleteLocalFile(boolean isDeleteLocalFile) {
        this.isDeleteLocalFile = isDeleteLocalFile;
    }

    public String getReturnJo() {
        return returnJo;
    }

    public void setReturnJo(String returnJo) {
        this.returnJo = returnJo;
    }

    public String getStartCompUrl() {
        return startCompUrl;
    }

    public void setStartCompUrl(String startCompUrl) {
        this.startCompUrl = startCompUrl;
    }

    public List<Object> getFileInfoList() {
        return fileInfoList;
    }

    public void setFileInfoList(List<Object> fileInfoList) {
        // Replaces the list by reference and rebuilds parts at once; a null list throws in init.
        this.fileInfoList = fileInfoList;
        init();
    }

    @Override
    public void addUploadFile(Object obj) {
        // Each add rebuilds parts from the whole list, so adding n files one at a time creates
        // file parts 1+2+…+n times.
        fileInfoList.add(obj);
        init();
    }

    @Override
    public String getRawReturnResult() {
        return getReturnJo();
    }

    public RegisterCenter getRegisterCenter() {
        return registerCenter;
    }

    public void setRegisterCenter(RegisterCenter registerCenter) {
        this.registerCenter = registerCenter;
    }

    // 将客户端名称填入地址模板，并追加固定参数
    public String convertUrl(String sourceUrl) {
        // MessageFormat fills {0} with the client name, and "?1=1&ft=2" starts the query that
        // callers extend with &name=value pairs; the template "/up/{0}" with the name c1 gives
        // "/up/c1?1=1&ft=2". Single quotes in a template are MessageFormat quoting and do not
        // appear in the result.
        return MessageFormat.format(sourceUrl, getClientNode().getClientName()) + "?1=1&ft=2";
    }

    @Override
    public ClientNode getClientNode() {
        // Throws a NullPointerException if no register center is set.
        return registerCenter.getClientNode();
    }

    /**
     * Clears the input list, and with it parts and fileList.
     */
    @Override
    public void cleanFileInfoList() {
        // Clears the list in place, so a list handed to the constructor or setter is emptied for
        // its owner too.
        fileInfoList.clear();
        init();
    }
}
