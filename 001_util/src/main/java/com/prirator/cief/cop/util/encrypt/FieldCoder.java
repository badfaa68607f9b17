/*
 * Declares encoding and decoding of one field value, given an origin string.
 */
package com.prirator.cief.cop.util.encrypt;

/**
 * 字段加密的接口
 */
public interface FieldCoder {
    public String encode(String origin, String eleValue);
    public String decode(String origin, String eleValue);
}
