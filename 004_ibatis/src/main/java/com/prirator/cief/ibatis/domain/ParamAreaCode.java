/*
 * Extends Param with an areaCode string and adds it to the parent's toString text. The
 * three-argument constructor maps its arguments crosswise: key becomes the value, value becomes
 * the text, and origValue becomes the area code.
 */
package com.prirator.cief.ibatis.domain;

/**
 * @see com.prirator.cief.ibatis.domain.Param
 * 多了个字段：行政区划代码
 * 
 */
public class ParamAreaCode extends Param {
	private static final long serialVersionUID = -744006204507064262L;
	
	private String areaCode;
	
	public ParamAreaCode() {

	}
	
	public ParamAreaCode(String key, String value, String origValue) {
		this.setValue(key);
		this.setText(value);
		this.setAreaCode(origValue);
	}
	
	/**
	 * @return the areaCode
	 */
	public String getAreaCode() {
		return areaCode;
	}

	/**
	 * @param areaCode
	 *            the areaCode to set
	 */
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append("; areaCode:");
		sb.append(this.areaCode);
		return sb.toString();
	}
}
