/*
 * Kinds of file use, each carrying a fixed integer code from 1 to 4, read through getCode.
 */
package com.prirator.cief.filemanage.client.constant;

/**
 * 枚举文件使用的类型
 * 
 */
public enum UseTypeEnum {

	/**
	 * 原图
	 */
	ORIGINAL(1),
	
	/**
	 * 剪切图
	 */
	CUT(2),
	
	/**
	 * 压缩图
	 */
	COMPRESS(3),
	
	/**
	 * 视频快照
	 */
	SCREENSHOT(4);

	UseTypeEnum(int code) {
		this.code = code;
	}

	int code;

	public int getCode() {
		return code;
	}
}
