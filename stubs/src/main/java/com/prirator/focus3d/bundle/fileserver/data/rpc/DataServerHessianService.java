package com.prirator.focus3d.bundle.fileserver.data.rpc;

import java.util.Map;

/**
 * Stand-in for the data server's Hessian interface, as the file client calls it.
 */
public interface DataServerHessianService {

    byte[] fetchFile(String fileName);

    Map<String, String> select(long fileId);

    Map<String, String> selectByUse(long fileId, int useType);
}
