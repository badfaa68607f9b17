package com.prirator.common.utils;

import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the maker's reflection utilities: copies same-named properties with Spring.
 */
public class ReflectUtils {

    public static void copyPropertis(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
    }
}
