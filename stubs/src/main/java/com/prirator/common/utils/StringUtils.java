package com.prirator.common.utils;

/**
 * Stand-in for the maker's string utilities: isEmpty, isNotEmpty, isNotBlank and trim come from
 * commons-lang with the same meaning.
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {
}
