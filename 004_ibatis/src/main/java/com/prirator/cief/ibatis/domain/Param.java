/*
 * Serializable value and text pair with a no-argument constructor; toString prints value:v;
 * text:t, with a null field shown as null.
 */
package com.prirator.cief.ibatis.domain;

import java.io.Serializable;

/**
 * 参数：代码和名称
 */
public class Param implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;

	private String text;

	public Param() {

	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "value:" + value + "; text:" + text;
	}
}
