/*
 * Uploads every path argument that is a regular file and then reads each one back by its id. One
 * RegisterCenter, pointed at the single host:port argument through a ClientNode, is shared by one
 * FileReadClient and by a new FileUploadClient for each file. Every client gets the register
 * center before its init or upload. Ids are collected during the upload loop, so reading starts
 * only after all files are sent.
 */
package com.prirator.cief.filemanage.example;

import com.prirator.cief.filemanage.client.ClientNode;
import com.prirator.cief.filemanage.client.api.impl.FileReadClient;
import com.prirator.cief.filemanage.client.api.impl.FileUploadClient;
import com.prirator.cief.filemanage.client.constant.FileAttributeEnum;
import com.prirator.cief.filemanage.client.registercenter.RegisterCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads the given files to a data server, then reads each back by its file id. Arguments: a
 * data server "host:port", then one or more file paths.
 */
public class FileClientExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: FileClientExample <host:port> <file>...");
            System.exit(1);
        }
        ClientNode clientNode = new ClientNode();
        clientNode.setClientName("example");
        // The one address serves as both the direct data server and the direct visit server.
        clientNode.setDirectDataServer(args[0]);
        clientNode.setDirectVisitServer(args[0]);
        RegisterCenter registerCenter = new RegisterCenter();
        registerCenter.setClientNode(clientNode);
        // The register center is initialized after its client node is set and before any client
        // that is handed it is used.
        registerCenter.init();

        FileReadClient readClient = new FileReadClient();
        readClient.setRegisterCenter(registerCenter);
        readClient.init();

        List<Long> fileIds = new ArrayList<Long>();
        for (int i = 1; i < args.length; i++) {
            File file = new File(args[i]);
            // Paths that are missing or name a directory are reported and skipped without stopping
            // the run.
            if (!file.isFile()) {
                System.out.println("not a file, skipped: " + args[i]);
                continue;
            }
            // One upload a file, so that each keeps its own file id.
            FileUploadClient uploadClient = new FileUploadClient();
            uploadClient.setRegisterCenter(registerCenter);
            // Each URL is a pattern with a {0} placeholder in its first path segment.
            uploadClient.setUploadUrl("/{0}/upload.do");
            uploadClient.setUploadToTargetFilePathUrl("/{0}/uploadToTarget.do");
            uploadClient.setFileUpdateVisitAddrFromTargetFileUrl("/{0}/updateVisitAddr.do");
            uploadClient.setStartCompUrl("/{0}/startComp.do");
            // The local file is kept after upload.
            uploadClient.setDeleteLocalFile(false);
            uploadClient.addUploadFile(file.getPath());
            uploadClient.upload();
            System.out.println("uploaded " + file + ": fileId=" + uploadClient.getFileId() + " fileUrl="
                    + uploadClient.getFileUrl());
            fileIds.add(uploadClient.getFileId());
        }

        for (long fileId : fileIds) {
            // The returned attributes are keyed by FileAttributeEnum names, and LOCAL_NAME is the
            // name fetchFile takes for the bytes.
            Map<String, String> fileInfo = readClient.getFile(fileId);
            byte[] bytes = readClient.fetchFile(fileInfo.get(FileAttributeEnum.LOCAL_NAME.name()));
            System.out.println("read " + fileId + ": NAME=" + fileInfo.get(FileAttributeEnum.NAME.name()) + " SIZE="
                    + fileInfo.get(FileAttributeEnum.SIZE.name()) + " VISIT_ADDR="
                    + fileInfo.get(FileAttributeEnum.VISIT_ADDR.name()) + " fetched " + bytes.length + " bytes");
        }
    }
}
