package com.prirator.common.utils;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Stand-in for the maker's id encoding: encode gives the URL-safe Base64 of a text's UTF-8 bytes;
 * decode reads such a text back as a number, and throws for anything else.
 */
public class EncryptUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return Base64.getUrlEncoder().encodeToString(text.getBytes(UTF_8));
    }

    public static long decode(String encoded) {
        return Long.parseLong(new String(Base64.getUrlDecoder().decode(encoded), UTF_8));
    }
}
