package com.prirator.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the maker's SHA utilities: the SHA-1 of a text's UTF-8 bytes, and lowercase hex.
 */
public class SHAUtil {

    public static byte[] getSHA1Digest(String data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-1").digest(data.getBytes(Charset.forName("UTF-8")));
    }

    public static String byte2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
