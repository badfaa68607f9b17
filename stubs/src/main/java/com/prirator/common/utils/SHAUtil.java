package com.prirator.common.utils;

/**
 * Stand-in for the maker's SHA utilities: lowercase hex of a digest.
 */
public class SHAUtil {

    public static String byte2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
