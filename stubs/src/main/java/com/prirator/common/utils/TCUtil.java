package com.prirator.common.utils;

import java.util.Map;

/**
 * Stand-in for the maker's type conversions: sv gives text ("" for null), lv and iv read a Long or
 * an Integer from the trimmed text (null for null or empty text; other text throws).
 */
public class TCUtil {

    public static String sv(Object value) {
        return value == null ? "" : value.toString();
    }

    @SuppressWarnings("rawtypes")
    public static String sv(Map map, String key) {
        return sv(map.get(key));
    }

    public static Long lv(Object value) {
        String text = sv(value).trim();
        return text.isEmpty() ? null : Long.valueOf(text);
    }

    public static Integer iv(Object value) {
        String text = sv(value).trim();
        return text.isEmpty() ? null : Integer.valueOf(text);
    }
}
