/*
 * Serializable bean pairing an error code with its message; both are plain strings with no
 * defaults, so either reads null until set.
 */
package com.prirator.cief.cop.error.response;

import java.io.Serializable;

/**
 * 错误的响应：错误码和错误信息
 */
public class ErrorResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
